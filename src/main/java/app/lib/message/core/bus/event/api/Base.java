package app.lib.message.core.bus.event.api;

/**
 * 基础部分
 */
public interface Base {}
