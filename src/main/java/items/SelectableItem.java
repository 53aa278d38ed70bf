package items;

/**
 * One issue date of a periodical in the record detail's date list; the first date of each month
 * carries the month as its header.
 */
public class SelectableItem {

    private final String date;
    private boolean selected;
    private boolean header;
    private String headerTitle;

    public SelectableItem(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public boolean hasMonth() {
        return header;
    }

    public String getMonth() {
        return headerTitle;
    }
}
