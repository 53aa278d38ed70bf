package catalog;

import java.util.List;

/**
 * A metadata row whose value (or each of its values) can be tapped to search the catalogue on the
 * field named by its series prefix, e.g. "publisher:".
 */
public class CatalogueLinkEntry extends CatalogueEntry {

    private boolean clickable;
    private String series;
    private String linkId;
    private List<String> values;

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }
}
