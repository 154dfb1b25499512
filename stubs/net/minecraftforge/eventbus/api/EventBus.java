// Stand-in for Forge: an event bus that calls listeners by event type, subclasses included.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, Consumer<Event> handler) {
    }

    /**
     * Listeners run in the order they were added, since this stub has no priorities, unlike
     * Forge's EventPriority ordering.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    /**
     * The event type of a lambda is not kept at run time, so such a listener is offered every
     * event, and one whose parameter does not take it fails its cast here, before its body runs.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        listeners.add(new Listener(null, (Consumer<Event>) listener));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Class<T> type, Consumer<T> listener) {
        listeners.add(new Listener(type, (Consumer<Event>) listener));
    }

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class;
        Class<?> owner = statics ? (Class<?>) target : target.getClass();
        for (Method method : owner.getDeclaredMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers()) == statics) {
                method.setAccessible(true);
                listeners.add(new Listener(method.getParameterTypes()[0], event -> invoke(method, statics ? null : target, event)));
            }
        }
    }

    private static void invoke(Method method, Object target, Event event) {
        try {
            method.invoke(target, event);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException cause) {
                throw cause;
            }
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean post(Event event) {
        for (Listener listener : listeners) {
            // The loop stops at the first cancellation, whereas Forge still calls the listeners
            // that ask to receive cancelled events.
            if (event.isCanceled()) {
                break;
            }
            if (listener.type() == null) {
                try {
                    listener.handler().accept(event);
                } catch (ClassCastException e) {
                    if (!EventBus.class.getName().equals(e.getStackTrace()[0].getClassName())) {
                        throw e;
                    }
                }
            } else if (listener.type().isInstance(event)) {
                listener.handler().accept(event);
            }
        }
        return event.isCanceled();
    }
}
