package service;

/**
 * Marks an SDK service that the app registers in registry.ServiceRegistry.
 */
public interface BaseService {
}
