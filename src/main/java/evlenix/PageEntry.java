/*
 * Extends BookStream with a numeric position, a percent and a last-access time. One constructor
 * makes an entry from a name and size with fixed defaults. The other copies an existing BookStream
 * and derives the position from its source string.
 */
package evlenix;

import app.book.BookStream;
import app.crashreport.Logger;

public class PageEntry extends BookStream {

    private int position = 0;
    private double percent = 0;
    private long lastAccess;

    public PageEntry(String name, int size) {
        setLabel(name);
        setDuration(100.0);
        setSize(size);
        // A path and source of "0" match the default position of 0.
        setPath("0");
        setSource("0");
    }

    public int getPosition() {
        return position;
    }

    public long getLastAccess() {
        return lastAccess;
    }

    public void setLastAccess(long lastAccess) {
        this.lastAccess = lastAccess;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public PageEntry(BookStream index) {
        try {
            // A source of "12" gives position 12. A non-numeric or null source throws
            // NumberFormatException, which sets the position to 0 and logs a warning.
            position = Integer.parseInt(index.getSource());
        } catch (NumberFormatException e) {
            position = 0;
            Logger.tag(getClass().getName()).w(e.getLocalizedMessage());
        }
        setLabel(index.getLabel());
        setOrder(index.getOrder());
        setDuration(index.getDuration());
        setSize(index.getSize());
        setPath(index.getSource());
        setSource(index.getSource());
    }

}
