/*
 * Gson-mapped authentication token with its type and lifetime, all read from JSON; only the token
 * and expiresIn have getters.
 */
package app.auth;

import com.google.gson.annotations.SerializedName;

public class AuthToken {

    @SerializedName("expiresIn")
    private long expiresIn;
    @SerializedName("token")
    private String token;
    @SerializedName("type")
    private String type;

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getToken() {
        return token;
    }
}
