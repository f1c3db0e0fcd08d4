/*
 * Empty marker interface layered on DeviceUtils, sharing that Base branch with DualCallback.
 */
package app.lib.message.core.bus.event.api;

public interface Handler2 extends DeviceUtils {}
