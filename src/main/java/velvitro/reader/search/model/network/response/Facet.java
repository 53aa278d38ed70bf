/*
 * Gson model of one search facet: a named, labelled group whose values array holds FacetValue
 * entries, each with a display name, icon id and integer value.
 */
package velvitro.reader.search.model.network.response;

import com.google.gson.annotations.SerializedName;

public class Facet {

    /**
     * The empty-string defaults hold only when the key is absent; an explicit JSON null still
     * overwrites them.
     */
    @SerializedName("name")
    String name = "";

    @SerializedName("label")
    String label = "";

    /**
     * Has no default, so getValues returns null when the response omits values; the field's array
     * itself is returned.
     */
    @SerializedName("values")
    FacetValue[] values;

    public static class FacetValue {

        @SerializedName("nameToShow")
        String nameToShow;

        @SerializedName("iconId")
        String iconId;

        @SerializedName("value")
        int value;

        @SerializedName("name")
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
