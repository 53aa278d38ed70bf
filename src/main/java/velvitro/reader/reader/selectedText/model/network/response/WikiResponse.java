package velvitro.reader.reader.selectedText.model.network.response;

import json.JsonKey;

/**
 * Lookup result shared by the wiki and wiktionary calls.
 */
public class WikiResponse {
    /**
     * Not mapped from JSON, so it starts empty rather than null and changes only through setText.
     */
    private String text = "";

    @JsonKey("sections")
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
     * One section of the lookup result; only its heading line and text are exposed.
     */
    public static class Section {
        @JsonKey("anchor")
        private String anchor;

        @JsonKey("id")
        private String id;

        @JsonKey("line")
        private String line;

        @JsonKey("text")
        private String text;

        @JsonKey("toclevel")
        private String tocLevel;

        public String getLine() {
            return line;
        }

        public String getText() {
            return text;
        }
    }
}
