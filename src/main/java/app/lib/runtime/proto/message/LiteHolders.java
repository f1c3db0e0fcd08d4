/*
 * A non-instantiable class that only groups the empty ExtensionHolder marker interface.
 */
package app.lib.runtime.proto.message;

public final class LiteHolders {
    private LiteHolders() {
    }

    public interface ExtensionHolder {
    }
}
