package net.renvezo.darkapps.core;

/**
 * Abstract base that adds no members to {@link BaseComponent}.
 */
public abstract class ViewHolderBase extends BaseComponent {
}
