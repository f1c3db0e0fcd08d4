package app.lib.message.core.bus.event.api;

/**
 * Its only supertype is LiteExtensionHolderEight; Base is not part of this chain.
 */
public interface LiteExtensionHolderSix extends LiteExtensionHolderEight {}
