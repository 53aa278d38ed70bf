/*
 * Holds one playable stream of a book: path, source id, order, label, size, count and duration.
 * Path, label and source start empty and duration starts at 0. The Stream constructor fills
 * duration, path, source and size from a Stream and leaves order, count and label at their
 * defaults.
 */
package app.book;

import app.quanerel.Stream;

public class BookStream {

    private String path;

    private String source;

    private int order;
    private String label;
    private long size;
    private int count;
    private Double duration;


    public BookStream() {
        label = "";
        source = "";
        path = "";
        duration = 0d;
    }

    public String getPath() {
        // A null path is reported as an empty string, while getLabel and getSource return whatever
        // was set, null included.
        return path != null ? path : "";
    }

    public int getOrder() {
        return order;
    }

    public Double getDuration() {
        return duration;
    }

    public String getLabel() {
        return label;
    }

    public String getSource() {
        return source;
    }

    public long getSize() {
        return size;
    }

    public int getCount() {
        return count;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setDuration(Double duration) {
        this.duration = duration;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public BookStream(Stream stream) {
        this();
        this.setDuration(stream.getPctOverTotal());
        this.setPath(stream.getHref());
        this.setSource(stream.getStreamId());
        // stream.getSize() must not be null, since intValue is called on it; the int result then
        // widens into the long field.
        this.setSize(stream.getSize().intValue());
    }
}
