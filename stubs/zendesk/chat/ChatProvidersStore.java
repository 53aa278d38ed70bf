// Stand-in for Zendesk Chat's providers store: the Zendesk SDKs are not served by any registry
// here.
package zendesk.chat;

public class ChatProvidersStore {

    private final ProfileProvider profileProvider = new ProfileProvider();

    ChatProvidersStore() {
    }

    public ProfileProvider profileProvider() {
        return profileProvider;
    }
}
