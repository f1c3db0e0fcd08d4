/*
 * Standalone empty marker interface that declares no members and extends nothing.
 */
package app.lib.message.core.bus.event.api;

public interface Marker {}
