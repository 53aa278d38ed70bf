/*
 * Combines an indexed queue with the Handle contract in one type.
 */
package queue;

import handles.Handle;

public interface IndexedQueueBase<T> extends IndexedQueue<T>, Handle {
}
