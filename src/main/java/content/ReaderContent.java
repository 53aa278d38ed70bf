/*
 * Carries a titled list of ResourceInfo with a RecommendationType header. All three values are set
 * once by the constructor and have no setters, and the list is held as passed, not copied.
 */
package content;

import analytics.RecommendationType;
import library.model.ResourceInfo;

import java.util.List;

public class ReaderContent {

    private String title;
    private List<ResourceInfo> items;
    private RecommendationType header;

    public ReaderContent(List<ResourceInfo> items, String title, RecommendationType header) {
        this.title = title;
        this.items = items;
        this.header = header;
    }

    public RecommendationType getHeader() {
        return header;
    }

    public List<ResourceInfo> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }
}
