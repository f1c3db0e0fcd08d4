/*
 * Empty marker interface; implementing it also makes a type a LiteMessageThree, which itself
 * declares nothing.
 */
package app.lib.message.core.bus.event.api;

public interface AppInfoUtils extends LiteMessageThree {}
