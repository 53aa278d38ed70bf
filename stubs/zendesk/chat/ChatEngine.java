// Stand-in for Zendesk Chat's ChatEngine (the chat engine handed to the messaging screen): the
// Zendesk SDKs are not served by any registry here.
package zendesk.chat;

public class ChatEngine {

    private ChatEngine() {
    }

    public static ChatEngine engine() {
        return new ChatEngine();
    }
}
