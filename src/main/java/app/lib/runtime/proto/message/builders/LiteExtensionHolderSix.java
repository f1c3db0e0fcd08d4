/*
 * Empty LiteHolders.ExtensionHolder subtype usable wherever a separate type name is wanted.
 */
package app.lib.runtime.proto.message.builders;

public interface LiteExtensionHolderSix extends app.lib.runtime.proto.message.LiteHolders.ExtensionHolder {

}
