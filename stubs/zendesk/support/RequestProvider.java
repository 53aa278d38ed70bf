// Stand-in for Zendesk Support's request provider: the Zendesk SDKs are not served by any registry
// here, and Zendesk is an outside service. A created request is kept in memory, where the app can
// read it back (getRequests); nothing is sent to a server.
package zendesk.support;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zendesk.core.ResultCallback;
import zendesk.core.Zendesk;

public class RequestProvider {

    private final Zendesk zendesk;
    private final List<Request> requests;

    RequestProvider(Zendesk zendesk, List<Request> requests) {
        this.zendesk = zendesk;
        this.requests = requests;
    }

    public void createRequest(CreateRequest createRequest, ResultCallback<Request> callback) {
        Request request;
        synchronized (requests) {
            request = new Request(String.valueOf(requests.size() + 1), createRequest.getSubject(),
                    createRequest.getDescription(), zendesk.getIdentity());
            requests.add(request);
        }
        if (callback != null) {
            callback.onSuccess(request);
        }
    }

    public List<Request> getRequests() {
        synchronized (requests) {
            return Collections.unmodifiableList(new ArrayList<>(requests));
        }
    }
}
