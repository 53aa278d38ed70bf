/*
 * Series filter whose key is its value, or "series2:" when that value is empty.
 */
package library.model;

public class SeriesFilter extends FilterItem {

    @Override
    public String getKey() {
        return getValue().isEmpty() ? "series2:" : getValue();
    }

    public void setSeries(String series) {
        setValue(series);
    }
}
