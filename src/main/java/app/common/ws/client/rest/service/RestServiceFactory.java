package app.common.ws.client.rest.service;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Hands out the REST service registered for an interface. Each service is built on first use,
 * once the launcher has set the server address.
 */
public class RestServiceFactory {

    private final Map<Class<?>, Supplier<?>> suppliers = new HashMap<>();
    private final Map<Class<?>, Object> services = new HashMap<>();

    public <T> void register(Class<T> type, Supplier<? extends T> supplier) {
        suppliers.put(type, supplier);
        services.remove(type);
    }

    public <T> T create(Class<T> type) {
        return type.cast(services.computeIfAbsent(type, t -> suppliers.get(t).get()));
    }
}
