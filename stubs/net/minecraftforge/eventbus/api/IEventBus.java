// Stand-in for Forge: an event bus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A listener for the events its parameter accepts. */
    <T extends Event> void addListener(Consumer<T> listener);

    <T extends Event> void addListener(Class<T> type, Consumer<T> listener);

    /** A class's static @SubscribeEvent methods, or an object's instance ones. */
    void register(Object target);

    /** Sends the event to its listeners; true when it ended cancelled. */
    boolean post(Event event);
}
