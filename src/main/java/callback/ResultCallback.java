package callback;

/**
 * Delivers the result of an asynchronous request, or the error that stopped it.
 */
public interface ResultCallback<T> {
    void onError(Throwable e);

    void onSuccess(T result);
}
