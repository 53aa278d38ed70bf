package velvitro.reader.search.model.network.response;

import lc.c_2;

/**
 * label, filter and recordId default to empty strings; format has no default and may be null.
 */
public class Suggestion {

    @c_2("label")
    String label = "";

    @c_2("filter")
    String filter = "";

    @c_2("format")
    String format;

    @c_2("recordId")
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
