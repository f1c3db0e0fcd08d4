/*
 * Marker interface over LiteHolders.ExtensionHolder; implementers need supply only inherited
 * members.
 */
package app.lib.runtime.proto.message.builders;

public interface LiteExtensionHolderFive extends app.lib.runtime.proto.message.LiteHolders.ExtensionHolder {

}
