// Stand-in for Zendesk Chat's ProfileProvider: the Zendesk SDKs are not served by any registry
// here, and Zendesk is an outside service. Visitor tags are kept in memory, where the app can read
// them back (getVisitorTags); nothing is sent to a server.
package zendesk.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zendesk.core.ResultCallback;

public class ProfileProvider {

    private final List<String> visitorTags = new ArrayList<>();

    ProfileProvider() {
    }

    public void addVisitorTags(List<String> tags, ResultCallback<Void> callback) {
        synchronized (visitorTags) {
            for (String tag : tags) {
                if (!visitorTags.contains(tag)) {
                    visitorTags.add(tag);
                }
            }
        }
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public List<String> getVisitorTags() {
        synchronized (visitorTags) {
            return Collections.unmodifiableList(new ArrayList<>(visitorTags));
        }
    }
}
