package consumers;

/**
 * Something that takes items of type T.
 */
public interface ItemConsumer<T> {
}
