package library.model;

/**
 * Preview location for a record as mapped from the response.
 */
public class PreviewInfo {

    @lc.c_2("recordId")
    private String recordId;

    @lc.c_2("previewUrl")
    private String previewUrl;

    /**
     * Returns the URL of the preview of the record/title.
     * @return The preview URL.
     */
    public String getPreviewUrl() {
        return previewUrl;
    }
}
