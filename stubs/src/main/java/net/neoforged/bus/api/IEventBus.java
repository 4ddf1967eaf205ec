// Stand-in for NeoForge's IEventBus: listeners added as Consumers get the posted events of the type they take.
package net.neoforged.bus.api;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class IEventBus {
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    /**
     * The event type is the listener's parameter type. A lambda or method reference casts its argument to that
     * type before its body runs, so a listener is given each posted event type once: if that first cast fails,
     * the listener does not take the type and is skipped for it from then on.
     */
    public <T extends Event> void addListener(Consumer<T> listener) {
        listeners.add(new Listener(listener));
    }

    /** Calls, in order of adding, every listener that takes the event's type; returns the event. */
    public <T extends Event> T post(T event) {
        Class<?> type = event.getClass();
        for (Listener listener : listeners) {
            Boolean takes = listener.takes.get(type);
            if (Boolean.FALSE.equals(takes)) {
                continue;
            }
            try {
                listener.call(event);
            } catch (ClassCastException e) {
                if (takes == null && listener.rejectedArgument(e)) {
                    listener.takes.put(type, false);
                    continue;
                }
                throw e;
            }
            listener.takes.put(type, true);
        }
        return event;
    }

    private static final class Listener {
        private final Consumer<Object> consumer;
        private final Map<Class<?>, Boolean> takes = new ConcurrentHashMap<>();

        @SuppressWarnings("unchecked")
        Listener(Consumer<?> consumer) {
            this.consumer = (Consumer<Object>) consumer;
        }

        void call(Object event) {
            consumer.accept(event);
        }

        /** True when the cast failed on the argument itself, before the listener's own code ran. */
        boolean rejectedArgument(ClassCastException e) {
            StackTraceElement[] trace = e.getStackTrace();
            if (trace.length == 0) {
                return false;
            }
            // The lambda's cast runs in a hidden frame, so the first visible frame is call() below.
            if (isCall(trace[0])) {
                return true;
            }
            // With hidden frames shown (or a compiled bridge method), the cast frame is the listener class itself.
            return trace.length > 1 && trace[0].getClassName().equals(consumer.getClass().getName())
                    && isCall(trace[1]);
        }

        private static boolean isCall(StackTraceElement frame) {
            return frame.getClassName().equals(Listener.class.getName()) && frame.getMethodName().equals("call");
        }
    }
}
