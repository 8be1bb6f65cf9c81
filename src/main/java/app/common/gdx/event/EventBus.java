/*
 * Delivers each posted event to every registered consumer in registration order, on the posting
 * thread.
 */
package app.common.gdx.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Hands each posted event to every subscriber.
 */
public class EventBus {

    /**
     * Copy-on-write, so a register call made during post does not disturb the loop already
     * running.
     */
    private final List<Consumer<Object>> subscribers = new CopyOnWriteArrayList<>();

    public void register(Consumer<Object> subscriber) {
        subscribers.add(subscriber);
    }

    public void post(Object event) {
        for (Consumer<Object> subscriber : subscribers) {
            subscriber.accept(event);
        }
    }
}
