package core.gdx.base.service;

import java.util.HashMap;
import java.util.Map;

/**
 * The platform services registered at launch, by type; none is registered where the platform
 * has none.
 */
public class Services {

    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static <T> void register(Class<T> type, T service) {
        services.put(type, service);
    }

    public static <T> T get(Class<T> type) {
        return type.cast(services.get(type));
    }

    public static AppService getAppService() {
        return get(AppService.class);
    }
}
