/*
 * Holds an address reply that Gson deserializes by the SerializedName keys, with getters only.
 */
package app.model.address;

import com.google.gson.annotations.SerializedName;

public class AddressInfo {
    /**
     * error has no default and stays null when its key is absent. The other fields start as empty
     * strings, which remain when their keys are missing.
     */
    @SerializedName("error")
    private String error;

    @SerializedName("direction")
    private String direction = "";

    @SerializedName("typeOfAddress")
    private String typeOfAddress = "";

    @SerializedName("population")
    private String population = "";

    @SerializedName("province")
    private String province = "";

    public String getDirection() {
        return direction;
    }

    public String getError() {
        return error;
    }

    public String getPopulation() {
        return population;
    }


    public String getProvince() {
        return province;
    }

    public String getTypeOfAddress() {
        return typeOfAddress;
    }


}
