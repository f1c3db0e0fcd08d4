/*
 * Empty subtype of LiteHolders.ExtensionHolder; it declares no decoding or other methods itself.
 */
package app.lib.runtime.proto.message.builders;

public interface StringDecoder extends app.lib.runtime.proto.message.LiteHolders.ExtensionHolder {

}
