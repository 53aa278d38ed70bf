/*
 * Gson-mapped user status reply. userId is filled from JSON, but only status has a getter.
 */
package app.model.address;

import com.google.gson.annotations.SerializedName;

public class UserStatus {

    @SerializedName("userId")
    private String userId;

    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }

}
