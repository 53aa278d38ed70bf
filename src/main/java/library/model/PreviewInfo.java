package library.model;

import com.google.gson.annotations.SerializedName;

/**
 * Preview location for a record as mapped from the response.
 */
public class PreviewInfo {

    @SerializedName("recordId")
    private String recordId;

    @SerializedName("previewUrl")
    private String previewUrl;

    /**
     * Returns the URL of the preview of the record/title.
     * @return The preview URL.
     */
    public String getPreviewUrl() {
        return previewUrl;
    }
}
