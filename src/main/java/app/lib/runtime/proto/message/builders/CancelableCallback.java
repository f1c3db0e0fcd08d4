/*
 * Declares no members, so implementing it requires exactly what LiteHolders.ExtensionHolder
 * requires.
 */
package app.lib.runtime.proto.message.builders;

public interface CancelableCallback extends app.lib.runtime.proto.message.LiteHolders.ExtensionHolder {

}
