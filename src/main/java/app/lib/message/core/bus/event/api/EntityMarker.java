package app.lib.message.core.bus.event.api;

/**
 * 实体
 */
public interface EntityMarker {
}
