/*
 * Four reader view states, each holding a fixed number from 0 to 3.
 */
package app.reader.settings2;

public enum ViewMode {
    VIEW_MODE_LOADING(0),
    VIEW_MODE_READING(1),
    VIEW_MODE_EDIT(2),
    VIEW_MODE_ANNOTATION(3);

    private final int numVal;

    ViewMode(int numVal) {
        this.numVal = numVal;
    }
}
