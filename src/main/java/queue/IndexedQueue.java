/*
 * Extends Queue2 with indexFor, which maps one int index to another.
 */
package queue;

public interface IndexedQueue<T> extends Queue2<T> {

    int indexFor(int index);
}
