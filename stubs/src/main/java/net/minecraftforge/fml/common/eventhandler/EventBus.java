/* Stand-in for Forge 1.12.2's EventBus: a posted event goes to each registered @SubscribeEvent method that takes it. */
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Ignores handler priorities, unlike Forge: listeners run in registration order.
 */
public class EventBus {
    private final List<Object> listeners = new CopyOnWriteArrayList<>();

    /**
     * Registering one object twice makes its handlers run twice; Forge ignores repeats.
     */
    public void register(Object target) {
        this.listeners.add(target);
    }

    public void post(Object event) {
        for (Object listener : this.listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(SubscribeEvent.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
                    }
                }
            }
        }
    }
}
