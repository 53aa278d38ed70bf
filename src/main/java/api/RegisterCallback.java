package api;

import api.response.RegisterOptionsResponse;

/**
 * Receives the register options of a library, or the error message.
 */
public interface RegisterCallback {
    void onError(String errorMessage);

    void onSuccess(RegisterOptionsResponse registerOptionsResponse);
}
