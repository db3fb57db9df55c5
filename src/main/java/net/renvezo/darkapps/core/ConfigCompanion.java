/*
 * Companion holder of ConfigProvider; it carries no state of its own.
 */
package net.renvezo.darkapps.core;

public final class ConfigCompanion {
}
