/*
 * Standalone empty marker interface with no supertype and no members.
 */
package app.lib.message.core.bus.event.api;

public interface LiteMessageOne {}
