/*
 * Joins a boolean test on a value with the ItemConsumer contract.
 */
package queue;

import consumers.ItemConsumer;

public interface Predicate<T> extends ItemConsumer<T> {
    boolean test(T value);
}
