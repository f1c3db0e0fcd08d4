/*
 * Adds no members to LiteExtensionHolderEight, which is imported from the runtime proto builders
 * package.
 */
package app.lib.message.core.bus.event.api;

import app.lib.runtime.proto.message.builders.LiteExtensionHolderEight;

public interface LiteExtensionHolderSix extends LiteExtensionHolderEight {}
