/*
 * Empty marker whose implementers, as LiteExtensionHolder values, can be passed to
 * Matcher.matches.
 */
package app.lib.message.core.bus.event.api;

public interface LiteMessageNine extends LiteExtensionHolder {}
