/*
 * Declares no members; it only tags implementers as LiteMessageThree subtypes.
 */
package app.lib.message.core.bus.event.api;

public interface CancelableCallback extends LiteMessageThree {}
