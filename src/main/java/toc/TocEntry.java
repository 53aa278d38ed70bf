/*
 * Holds one table of contents entry with an id, a target href, a title and a nesting level, each
 * set through its setter.
 */
package toc;

/**
 * Represents single Table of Contents entry
 */

public class TocEntry {

    private String id;
    private String href;
    private String title;
    /**
     * Stays 0 when never set, as for entries built by EpubNavParser.
     */
    private int level;

    public String getHref() {
        return href;
    }

    public int getLevel() {
        return level;
    }

    public String getTitle() {
        return title;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(String id) {
        this.id = id;
    }
}
