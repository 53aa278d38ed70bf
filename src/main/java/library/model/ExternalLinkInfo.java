/*
 * Pairs a record id with its external link as mapped by Gson; @Expose keeps both fields when Gson
 * excludes unmarked ones.
 */
package library.model;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ExternalLinkInfo {

    @Expose
    @SerializedName("recordId")
    private String recordId;

    @Expose
    @SerializedName("externalLink")
    private String externalLink;

    public String getExternalLink() {
        return externalLink;
    }

    public String getRecordId() {
        return recordId;
    }
}
