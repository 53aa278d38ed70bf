// Stand-in for the Zendesk SDK's error of a failed call (the code had it under a scrambled name):
// the Zendesk SDKs are not served by any registry here.
package zendesk.core;

public class ErrorInfo {

    private final String reason;

    public ErrorInfo(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
