package handles;

/**
 * A handle on a running piece of work.
 */
public interface Handle {
}
