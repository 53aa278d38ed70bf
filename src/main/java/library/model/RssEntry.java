package library.model;

import java.util.List;

/**
 * Feed entry as mapped from the response, used to build a RecordItem.
 */
public class RssEntry {

    @lc.c_2("title")
    private String title;
    @lc.c_2("description")
    private String description;
    @lc.c_2("webLink")
    private String webLink;
    @lc.c_2("date")
    private String date;
    @lc.c_2("media")
    private List<String> media = null;
    @lc.c_2("length")
    private String length;
    @lc.c_2("type")
    private String type;
    @lc.c_2("duration")
    private String duration;
    @lc.c_2("cover")
    private String cover;
    @lc.c_2("itunes")
    private String itunes;
    @lc.c_2("subEpisode")
    private String subEpisode;
    @lc.c_2("language")
    private String language;

    @lc.c_2("resourceType")
    private String resourceType;

    /**
     * The rhId also forms the suffix of the RecordItem id built from this entry.
     */
    @lc.c_2("rhId")
    private String rhId;

    /**
     * Stays 0 when the response has no itemIndex.
     */
    @lc.c_2("itemIndex")
    private int itemIndex;

    public String getCover() {
        return cover;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getLanguage() {
        return language;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getRhId() {
        return rhId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

}
