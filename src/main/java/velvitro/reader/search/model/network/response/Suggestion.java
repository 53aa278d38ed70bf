/*
 * Gson model of one autocomplete entry with its label, filter, format and record id.
 */
package velvitro.reader.search.model.network.response;

import com.google.gson.annotations.SerializedName;

public class Suggestion {

    @SerializedName("label")
    String label = "";

    @SerializedName("filter")
    String filter = "";

    /**
     * Unlike the other fields it has no empty-string default, so getFormat can return null.
     */
    @SerializedName("format")
    String format;

    @SerializedName("recordId")
    String recordId = "";

    public String getFilter() {
        return filter;
    }

    public String getFormat() {
        return format;
    }

    public String getLabel() {
        return label;
    }

    public String getRecordId() {
        return recordId;
    }
}
