// Stand-in for Zendesk core's Zendesk singleton: the Zendesk SDKs are not served by any registry
// here, and Zendesk is an outside service. It keeps the account settings and the identity the app
// gives it, in memory; it reaches no server.
package zendesk.core;

import android.content.Context;

public final class Zendesk {

    public static final Zendesk INSTANCE = new Zendesk();

    private String url;
    private String applicationId;
    private String oauthClientId;
    private Identity identity;

    private Zendesk() {
    }

    public void init(Context context, String url, String applicationId, String oauthClientId) {
        this.url = url;
        this.applicationId = applicationId;
        this.oauthClientId = oauthClientId;
    }

    public void setIdentity(Identity identity) {
        this.identity = identity;
    }

    public Identity getIdentity() {
        return identity;
    }

    public String getUrl() {
        return url;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getOauthClientId() {
        return oauthClientId;
    }
}
