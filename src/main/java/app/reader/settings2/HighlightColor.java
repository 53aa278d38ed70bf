/*
 * Three highlight colours, each mapped to and from a fixed string.
 */
package app.reader.settings2;

public enum HighlightColor {

    HIGHLIGHT_YELLOW(0),
    HIGHLIGHT_BLUE(1),
    HIGHLIGHT_GREEN(2);

    private final int numVal;

    HighlightColor(int numVal) {
        this.numVal = numVal;
    }

    /**
     * Matching ignores case, so "HIGHLIGHT-BLUE" gives HIGHLIGHT_BLUE. Null or any unmatched text
     * falls back to HIGHLIGHT_YELLOW.
     */
    public static HighlightColor fromValue(String value) {
        if (value != null) {
            if (value.equalsIgnoreCase("highlight-yellow")) {
                return HIGHLIGHT_YELLOW;
            } else if (value.equalsIgnoreCase("highlight-blue")) {
                return HIGHLIGHT_BLUE;
            } else if (value.equalsIgnoreCase("highlight-green")) {
                return HIGHLIGHT_GREEN;
            }
        }
        return HIGHLIGHT_YELLOW;
    }

    /**
     * Returns the strings fromValue accepts, so a value written here maps back to the same
     * constant.
     */
    public String getValue() {
        switch (this) {
            case HIGHLIGHT_YELLOW:
                return "highlight-yellow";
            case HIGHLIGHT_BLUE:
                return "highlight-blue";
            case HIGHLIGHT_GREEN:
                return "highlight-green";
            default:
                return "";
        }
    }
}
