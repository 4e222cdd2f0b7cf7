package registry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's service implementations, registered by the app at start under the type callers ask
 * for.
 */
public class ServiceRegistry {
    private static final ServiceRegistry instance = new ServiceRegistry();
    private final Map<Class<?>, List<Object>> services = new LinkedHashMap<>();

    public static ServiceRegistry getInstance() {
        return instance;
    }

    /**
     * A service of the same class registered earlier under the type is replaced.
     */
    public synchronized <T> void register(Class<T> type, T service) {
        List<Object> list = services.computeIfAbsent(type, k -> new ArrayList<>());
        list.removeIf(old -> old.getClass() == service.getClass());
        list.add(service);
    }

    /**
     * The service registered last under the type, or null.
     */
    public synchronized <T> T getService(Class<T> type) {
        List<Object> list = services.get(type);
        return list == null || list.isEmpty() ? null : type.cast(list.get(list.size() - 1));
    }

    public synchronized <T> List<T> getServices(Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Object service : services.getOrDefault(type, new ArrayList<>())) {
            result.add(type.cast(service));
        }
        return result;
    }
}
