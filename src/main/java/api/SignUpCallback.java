package api;

/**
 * Receives the sign-up status message from the server, or the error message.
 */
public interface SignUpCallback {
    void onError(String errorMessage);

    void onSuccess(String message);
}
