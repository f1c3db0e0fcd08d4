/*
 * Declares nothing; any implementer can be used wherever a LiteMessageThree is expected.
 */
package app.lib.message.core.bus.event.api;

public interface Filter extends LiteMessageThree {}
