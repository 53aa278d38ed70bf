// Stand-in for Zendesk Support's provider store: the Zendesk SDKs are not served by any registry
// here.
package zendesk.support;

public class ProviderStore {

    private final RequestProvider requestProvider;

    ProviderStore(RequestProvider requestProvider) {
        this.requestProvider = requestProvider;
    }

    public RequestProvider requestProvider() {
        return requestProvider;
    }
}
