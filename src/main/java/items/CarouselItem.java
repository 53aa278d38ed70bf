package items;

import analytics.RecommendationType;

import library.model.ResourceInfo;

import java.util.List;

/**
 * One carousel row of the record detail screen: its titles, heading and the recommendation kind.
 */
public class CarouselItem {

    private final List<ResourceInfo> items;
    private final String title;
    private final RecommendationType type;

    public CarouselItem(List<ResourceInfo> items, String title, RecommendationType type) {
        this.items = items;
        this.title = title;
        this.type = type;
    }

    public List<ResourceInfo> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public RecommendationType getType() {
        return type;
    }
}
