package app.records;

/**
 * One line of a physical item's other information: its key, its value, and the name to show for
 * the key where one is set.
 */
public class LabelValue {

    private final String key;
    private final String value;
    private String displayName;

    public LabelValue(String key, String value) {
        this.key = key;
        this.value = value;
        this.displayName = key;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
