package app.lib.message.core.bus.event.entity;

import org.jetbrains.annotations.NotNull;

/**
 * @param <T> entity's data type
 */
public final class Entity<T> {
    /**
     * @see #value()
     */
    @NotNull
    private T value;

    /**
     * Declared non-null, but the field is never assigned here, so callers may receive null.
     */
    public @NotNull T value() {
        return value;
    }
}
