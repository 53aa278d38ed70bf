package library.model;

/**
 * Pairs a record id with its external link as mapped from the response.
 */
public class ExternalLinkInfo {

    @lc.a_2
    @lc.c_2("recordId")
    private String recordId;

    @lc.a_2
    @lc.c_2("externalLink")
    private String externalLink;

    public String getExternalLink() {
        return externalLink;
    }

    public String getRecordId() {
        return recordId;
    }
}
