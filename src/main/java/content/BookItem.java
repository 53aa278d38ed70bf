/*
 * Holds one item's label, caption and enabled and selected flags; a new item is disabled and
 * unselected and has an empty caption.
 */
package content;

public class BookItem {

    private String label;
    private String caption;
    private boolean enabled;
    private boolean selected;

    public BookItem(String label) {
        this.label = label;
        this.enabled = false;
        this.caption = "";
    }

    public String getLabel() {
        return label;
    }

    public String getCaption() {
        return caption;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Upper-cases only the first character, so "fiction" becomes "Fiction". An empty string throws
     * StringIndexOutOfBoundsException and null throws NullPointerException.
     */
    public void setCaptionCapitalized(String caption) {
        this.caption = caption.substring(0, 1).toUpperCase() + caption.substring(1);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
