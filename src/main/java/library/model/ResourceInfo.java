package library.model;

import java.util.List;

import velvitro.reader.library.model.dao.enums.BookInfoFormat;

/**
 * Summary of a resource including the data needed to derive its format.
 */
public class ResourceInfo {

    @lc.c_2("recordId")
    private String recordId;

    @lc.c_2("title")
    private String title;

    @lc.c_2("author")
    private String author;

    @lc.c_2("description")
    private String description;

    @lc.c_2("coverImageUrl")
    private String coverImageUrl;

    @lc.c_2("resourceTypes")
    private List<String> resourceTypes;

    @lc.c_2("specialFormat")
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
        // A non-empty specialFormat wins; otherwise the list's toString form is used, for example
        // "[EBOOK]", and a null resourceTypes then throws NullPointerException.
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
