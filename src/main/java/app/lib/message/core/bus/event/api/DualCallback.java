/*
 * Empty marker interface layered on DeviceUtils, so implementers are also Base types.
 */
package app.lib.message.core.bus.event.api;

public interface DualCallback extends DeviceUtils {}
