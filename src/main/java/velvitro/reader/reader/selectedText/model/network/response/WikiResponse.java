/*
 * Holds a wiki lookup reply: an array of sections read by Gson, plus a text value that callers can
 * also set themselves.
 */
package velvitro.reader.reader.selectedText.model.network.response;

import com.google.gson.annotations.SerializedName;

public class WikiResponse {
    /**
     * Starts empty rather than null, so getText returns a string even when the reply gives no text
     * and no caller has set one.
     */
    private String text = "";

    @SerializedName("sections")
    private Section[] sections;

    public String getText() {
        return text;
    }

    public Section[] getSections() {
        return sections;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * One section of the reply, with its heading in line and its body in text; only those two
     * fields have getters.
     */
    public static class Section {
        @SerializedName("anchor")
        private String anchor;

        @SerializedName("id")
        private String id;

        @SerializedName("line")
        private String line;

        @SerializedName("text")
        private String text;

        @SerializedName("toclevel")
        private String tocLevel;

        public String getLine() {
            return line;
        }

        public String getText() {
            return text;
        }
    }
}
