/*
 * Minimal queue contract: offer, poll, clear and isEmpty; poll may throw checked exceptions.
 */
package queue;

public interface Queue2<T> {

    boolean offer(T item);

    T poll() throws Exception;

    void clear();

    boolean isEmpty();
}
