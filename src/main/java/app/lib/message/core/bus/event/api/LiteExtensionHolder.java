/*
 * Empty marker under Base; Matcher.matches takes two values of this type.
 */
package app.lib.message.core.bus.event.api;

public interface LiteExtensionHolder extends Base {}
