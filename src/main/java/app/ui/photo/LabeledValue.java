/*
 * Holds a single label string exposed through a read-only getter.
 */
package app.ui.photo;

public class LabeledValue {
    private String label;

    public String getLabel() {
        return label;
    }
}
