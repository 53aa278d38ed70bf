package velvitro.reader.signUp.model.network.request;

/**
 * One key/value pair of the sign-up form sent to the server.
 */
public class RequestField {
    private final String key;
    private final String value;

    public RequestField(String key, String value) {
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
