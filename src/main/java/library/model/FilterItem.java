package library.model;

/**
 * A search filter entry: a text value, which is also its key unless a subclass says otherwise.
 */
public class FilterItem {

    private String value = "";

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value == null ? "" : value;
    }

    public String getKey() {
        return value;
    }
}
