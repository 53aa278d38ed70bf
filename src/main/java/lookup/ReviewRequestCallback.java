/*
 * Receives a translation look-up's outcome: the response on success, or the error's message.
 */
package lookup;

import velvitro.reader.reader.selectedText.model.network.response.TranslationResponse;

/**
 * Result of a translation look-up.
 */
public interface ReviewRequestCallback {
    void onSuccess(TranslationResponse response);

    void onError(String errorMessage);
}
