/*
 * Narrows Callable so that call declares no checked exception for callers.
 */
package queue;

import java.util.concurrent.Callable;

public interface Task<T> extends Callable<T> {
    @Override
    T call();
}
