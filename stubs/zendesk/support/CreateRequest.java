// Stand-in for Zendesk Support's CreateRequest: the Zendesk SDKs are not served by any registry
// here. It holds the subject and description of a support request to be created.
package zendesk.support;

public class CreateRequest {

    private String subject;
    private String description;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
