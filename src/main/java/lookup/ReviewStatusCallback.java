package lookup;

import velvitro.reader.reader.selectedText.model.network.response.WikiResponse;

/**
 * Result of an encyclopedia or dictionary look-up.
 */
public interface ReviewStatusCallback {
    void onSuccess(WikiResponse response);

    void onError(String errorMessage);
}
