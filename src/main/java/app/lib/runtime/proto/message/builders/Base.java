/*
 * Empty subtype of LiteHolders.ExtensionHolder, so it adds no methods for implementers.
 */
package app.lib.runtime.proto.message.builders;

public interface Base extends app.lib.runtime.proto.message.LiteHolders.ExtensionHolder {

}
