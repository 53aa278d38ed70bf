/*
 * Redeclares poll without the checked exception, so callers need no try block.
 */
package queue;

public interface PollableQueue<T> extends Queue2<T> {
    @Override
    T poll();
}
