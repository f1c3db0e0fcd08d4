/*
 * Marker interface adding no members to LiteHolders.ExtensionHolder; implementers satisfy only
 * that contract.
 */
package app.lib.runtime.proto.message.builders;

public interface AppInfoUtils extends app.lib.runtime.proto.message.LiteHolders.ExtensionHolder {

}
