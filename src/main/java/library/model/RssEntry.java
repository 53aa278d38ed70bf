/*
 * Holds one RSS feed entry mapped by Gson from the keys named on each field. RecordItem's
 * two-argument constructor reads its getters to build a record, joining rhId with a library id to
 * form the record id and copying the cover into both image URLs.
 */
package library.model;

import java.util.List;
import com.google.gson.annotations.SerializedName;

public class RssEntry {

    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("webLink")
    private String webLink;
    @SerializedName("date")
    private String date;
    /**
     * Null rather than empty when the key is absent.
     */
    @SerializedName("media")
    private List<String> media = null;
    @SerializedName("length")
    private String length;
    @SerializedName("type")
    private String type;
    @SerializedName("duration")
    private String duration;
    @SerializedName("cover")
    private String cover;
    @SerializedName("itunes")
    private String itunes;
    @SerializedName("subEpisode")
    private String subEpisode;
    @SerializedName("language")
    private String language;

    @SerializedName("resourceType")
    private String resourceType;

    @SerializedName("rhId")
    private String rhId;

    /**
     * Primitive, so it reads as 0 when the key is absent.
     */
    @SerializedName("itemIndex")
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
