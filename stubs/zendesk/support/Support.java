// Stand-in for Zendesk Support's Support singleton: the Zendesk SDKs are not served by any
// registry here, and Zendesk is an outside service. provider() is null until init has been given
// the Zendesk instance; requests then stay in memory (see RequestProvider).
package zendesk.support;

import java.util.ArrayList;
import java.util.List;

import zendesk.core.Zendesk;

public final class Support {

    public static final Support INSTANCE = new Support();

    // Kept across init calls, so the requests made before a new init can still be read back.
    private final List<Request> requests = new ArrayList<>();
    private ProviderStore providerStore;

    private Support() {
    }

    public void init(Zendesk zendesk) {
        providerStore = new ProviderStore(new RequestProvider(zendesk, requests));
    }

    public ProviderStore provider() {
        return providerStore;
    }
}
