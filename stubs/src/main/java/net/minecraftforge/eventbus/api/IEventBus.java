/* Stand-in for Forge's IEventBus, written from the mod's calls. */
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    void register(Object target);

    boolean post(Event event);
}
