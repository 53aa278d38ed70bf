// Stand-in for Zendesk Chat's Chat singleton: the Zendesk SDKs are not served by any registry
// here, and Zendesk is an outside service. It keeps the account key it is started with, and
// providers() is null until init has run; it reaches no server.
package zendesk.chat;

import android.content.Context;

public final class Chat {

    public static final Chat INSTANCE = new Chat();

    private String accountKey;
    private ChatProvidersStore providers;

    private Chat() {
    }

    public void init(Context context, String accountKey) {
        this.accountKey = accountKey;
        if (providers == null) {
            providers = new ChatProvidersStore();
        }
    }

    public String getAccountKey() {
        return accountKey;
    }

    public ChatProvidersStore providers() {
        return providers;
    }
}
