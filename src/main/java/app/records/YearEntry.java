package app.records;

import java.util.ArrayList;
import java.util.List;

/**
 * One year of a periodical's physical fascicles, with the fascicles issued in it.
 */
public class YearEntry {

    private String year;
    private List<FascicleEntry> fascicles = new ArrayList<>();

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public List<FascicleEntry> getFascicles() {
        return fascicles;
    }

    public void setItems(List<FascicleEntry> fascicles) {
        this.fascicles = fascicles;
    }

    /** A fascicle: the number shown, and the record id it opens (kept as the view's tag). */
    public static class FascicleEntry {

        private final String number;
        private final String tag;

        public FascicleEntry(String number, String tag) {
            this.number = number;
            this.tag = tag;
        }

        public String getNumber() {
            return number;
        }

        public String getTag() {
            return tag;
        }
    }
}
