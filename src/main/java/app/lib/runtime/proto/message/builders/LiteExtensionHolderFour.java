/*
 * Adds no members; any implementer of LiteHolders.ExtensionHolder can also implement this
 * unchanged.
 */
package app.lib.runtime.proto.message.builders;

public interface LiteExtensionHolderFour extends app.lib.runtime.proto.message.LiteHolders.ExtensionHolder {

}
