/*
 * Single-method contract that compares two non-null LiteExtensionHolder values and reports whether
 * they match.
 */
package app.lib.message.core.bus.event.api;

import org.jetbrains.annotations.NotNull;

public interface Matcher {
    boolean matches(@NotNull LiteExtensionHolder value1, @NotNull LiteExtensionHolder value2);
}
