/*
 * Empty marker interface that adds nothing beyond LiteExtensionHolder, so implementers are Base
 * types too.
 */
package app.lib.message.core.bus.event.api;

public interface Callback extends LiteExtensionHolder {}
