/*
 * Empty root marker with no members; AppInfoUtils, CancelableCallback and Filter extend it.
 */
package app.lib.message.core.bus.event.api;

public interface LiteMessageThree {}
