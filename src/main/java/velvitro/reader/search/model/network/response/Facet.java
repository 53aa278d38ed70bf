package velvitro.reader.search.model.network.response;

import lc.c_2;

/**
 * One facet group with its values. name and label default to empty, but values stays null when the
 * payload omits it.
 */
public class Facet {

    @c_2("name")
    String name = "";

    @c_2("label")
    String label = "";

    @c_2("values")
    FacetValue[] values;

    public static class FacetValue {

        @c_2("nameToShow")
        String nameToShow;

        @c_2("iconId")
        String iconId;

        /**
         * value is an int, so an absent field reads as 0 rather than null.
         */
        @c_2("value")
        int value;

        @c_2("name")
        String name;

        public String getIconId() {
            return iconId;
        }

        public String getName() {
            return name;
        }

        public String getNameToShow() {
            return nameToShow;
        }

        public int getValue() {
            return value;
        }

    }

    public String getLabel() { return label; }

    public String getName() {
        return name;
    }

    public FacetValue[] getValues() {
        return values;
    }

}
