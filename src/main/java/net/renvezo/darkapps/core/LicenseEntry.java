/*
 * One item of legal/libraries.json: its id, title, license name, the asset holding the license
 * text, its version and its notice (an asset path under legal/ or literal text), the last two
 * empty when absent.
 */
package net.renvezo.darkapps.core;

public final class LicenseEntry {
    public String id;
    public String title;
    public String license;
    public String asset;
    public String version;
    public String notice;
}
