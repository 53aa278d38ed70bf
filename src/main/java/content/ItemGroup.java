/*
 * Groups a name with a list of key/value Pairs. Both stay null until their setters run, and the
 * list is kept as the same reference the caller passed.
 */
package content;

import java.util.List;

public class ItemGroup {

    private String name;
    private List<Pair> entries;

    public List<Pair> getEntries() {
        return entries;
    }

    public String getName() {
        return name;
    }

    public void setEntries(List<Pair> entries) {
        this.entries = entries;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Key/value entry whose fields are final and package-visible.
     */
    public static class Pair {

        final String key;
        final String value;

        public Pair(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
