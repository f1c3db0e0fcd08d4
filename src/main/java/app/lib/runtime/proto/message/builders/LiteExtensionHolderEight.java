/*
 * Distinct empty subtype of LiteHolders.ExtensionHolder with no added methods or constants.
 */
package app.lib.runtime.proto.message.builders;

public interface LiteExtensionHolderEight extends app.lib.runtime.proto.message.LiteHolders.ExtensionHolder {

}
