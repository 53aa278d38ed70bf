// Stand-in for Zendesk Support's Request (a created support request): the Zendesk SDKs are not
// served by any registry here.
package zendesk.support;

import zendesk.core.Identity;

public class Request {

    private final String id;
    private final String subject;
    private final String description;
    private final Identity requester;

    Request(String id, String subject, String description, Identity requester) {
        this.id = id;
        this.subject = subject;
        this.description = description;
        this.requester = requester;
    }

    public String getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getDescription() {
        return description;
    }

    public Identity getRequester() {
        return requester;
    }
}
