/* Stand-in for Forge's EventBus implementation, written from the mod's calls. */
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, SubscribeEvent info, Object target, Method method) {}

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public EventBus() {}

    @Override
    public synchronized void register(Object target) {
        // Registering the same target twice adds its listeners twice here, so each event then
        // reaches them twice; Forge's bus ignores a target it already holds.
        boolean statics = target instanceof Class;
        List<Method> methods = new ArrayList<>();
        for (Class<?> c = statics ? (Class<?>) target : target.getClass(); c != null && c != Object.class; c = c.getSuperclass())
            methods.addAll(List.of(c.getDeclaredMethods()));
        for (Method m : methods) {
            SubscribeEvent info = m.getAnnotation(SubscribeEvent.class);
            if (info == null || Modifier.isStatic(m.getModifiers()) != statics) continue;
            Class<?>[] params = m.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0]))
                throw new IllegalArgumentException("Listener " + m + " must take one Event");
            m.setAccessible(true);
            int at = 0;
            while (at < listeners.size() && listeners.get(at).info.priority().ordinal() <= info.priority().ordinal()) at++;
            listeners.add(at, new Listener(params[0], info, statics ? null : target, m));
        }
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : listeners) {
            if (!l.type.isInstance(event) || (event.isCanceled() && !l.info.receiveCanceled())) continue;
            try {
                l.method.invoke(l.target, event);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException r) throw r;
                if (e.getCause() instanceof Error r) throw r;
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return event.isCanceled();
    }
}
