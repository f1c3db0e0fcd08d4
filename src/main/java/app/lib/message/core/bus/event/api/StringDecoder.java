/*
 * Empty marker adding no members to LiteExtensionHolder, so Matcher.matches accepts its
 * implementers.
 */
package app.lib.message.core.bus.event.api;

public interface StringDecoder extends LiteExtensionHolder {}
