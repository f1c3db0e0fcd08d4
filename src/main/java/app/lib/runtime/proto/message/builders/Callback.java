/*
 * Adds nothing to LiteHolders.ExtensionHolder; code taking this type gets only inherited members.
 */
package app.lib.runtime.proto.message.builders;

public interface Callback extends app.lib.runtime.proto.message.LiteHolders.ExtensionHolder {

}
