package catalog;

/**
 * One label and value row of the record detail's metadata and availability lists.
 */
public class CatalogueEntry {

    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
