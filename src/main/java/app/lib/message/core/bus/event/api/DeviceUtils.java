/*
 * Empty marker interface under Base; DualCallback and Handler2 both extend it.
 */
package app.lib.message.core.bus.event.api;

public interface DeviceUtils extends Base {}
