/*
 * Combines an indexed queue with the SourceLink contract in one type.
 */
package queue;

import links.SourceLink;

public interface IndexedPollQueue<T> extends IndexedQueue<T>, SourceLink {
}
