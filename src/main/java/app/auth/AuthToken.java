package app.auth;

import serialization.ApiField;

public class AuthToken {

    @ApiField("expiresIn")
    private long expiresIn;
    @ApiField("token")
    private String token;
    /**
     * Token type as returned by the server; it has no getter.
     */
    @ApiField("type")
    private String type;

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getToken() {
        return token;
    }
}
