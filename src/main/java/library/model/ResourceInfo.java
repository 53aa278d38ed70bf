/*
 * Holds a short resource summary mapped by Gson and derives a BookInfoFormat from either the
 * special format or the resource type list.
 */
package library.model;

import java.util.List;

import velvitro.reader.library.model.dao.enums.BookInfoFormat;
import com.google.gson.annotations.SerializedName;

public class ResourceInfo {

    @SerializedName("recordId")
    private String recordId;

    @SerializedName("title")
    private String title;

    @SerializedName("author")
    private String author;

    @SerializedName("description")
    private String description;

    @SerializedName("coverImageUrl")
    private String coverImageUrl;

    @SerializedName("resourceTypes")
    private List<String> resourceTypes;

    @SerializedName("specialFormat")
    private String specialFormat;

    public String getRecordId() {
        return recordId;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    /**
     * Returns the BookInfoFormat for this resource.
     * @return The BookInfoFormat that has the name extracted from both possible sources.
     */
    public BookInfoFormat getBookInfoFormat() {
        // A non-empty specialFormat wins; otherwise the list's toString becomes the name, so
        // ["EBOOK", "AUDIO"] gives "[EBOOK, AUDIO]". When specialFormat is null or empty,
        // resourceTypes must be non-null or the toString call throws.
        return new BookInfoFormat((getSpecialFormat() != null && !getSpecialFormat().isEmpty()) ? getSpecialFormat() : getResourceTypes().toString());
    }

    public List<String> getResourceTypes() {
        return resourceTypes;
    }

    public String getSpecialFormat() {
        return specialFormat;
    }

    public String getTitle() {
        return title;
    }
}
