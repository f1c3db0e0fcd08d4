/*
 * Declares nothing beyond LiteHolders.ExtensionHolder, so it serves purely as a distinct type.
 */
package app.lib.runtime.proto.message.builders;

public interface LiteExtensionHolder extends app.lib.runtime.proto.message.LiteHolders.ExtensionHolder {

}
