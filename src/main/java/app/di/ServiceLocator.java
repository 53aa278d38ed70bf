package app.di;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Static access to the Koin container for classes that are not Koin components: get resolves the
 * instance now, inject (and its other names) resolves it on first use of the Lazy.
 */
public final class ServiceLocator {

    private ServiceLocator() {
    }

    public static <T> T get(Class<T> clazz) {
        return KoinJavaComponent.get(clazz);
    }

    public static <T> T getService(Class<T> clazz) {
        return get(clazz);
    }

    public static <T> Lazy<T> inject(Class<T> clazz) {
        return KoinJavaComponent.inject(clazz);
    }

    public static <T> Lazy<T> getLazy(Class<T> clazz) {
        return inject(clazz);
    }

    public static <T> Lazy<T> lazy(Class<T> clazz) {
        return inject(clazz);
    }

    public static <T> Lazy<T> resolve(Class<T> clazz) {
        return inject(clazz);
    }
}
