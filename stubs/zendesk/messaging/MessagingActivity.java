// Stand-in for Zendesk Messaging's MessagingActivity launcher: the Zendesk SDKs are not served by
// any registry here, and Zendesk chat is an outside service, so no chat screen opens. A show()
// request is kept in memory (getShownConversations), where the app can read it back.
package zendesk.messaging;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import zendesk.chat.ChatConfiguration;
import zendesk.chat.ChatEngine;

public final class MessagingActivity {

    private static final List<Conversation> shownConversations = new ArrayList<>();

    private MessagingActivity() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static List<Conversation> getShownConversations() {
        synchronized (shownConversations) {
            return Collections.unmodifiableList(new ArrayList<>(shownConversations));
        }
    }

    /** One show() request: the engines it was given and the chat configuration. */
    public static final class Conversation {
        public final List<ChatEngine> engines;
        public final ChatConfiguration configuration;

        Conversation(List<ChatEngine> engines, ChatConfiguration configuration) {
            this.engines = engines;
            this.configuration = configuration;
        }
    }

    public static class Builder {
        private List<ChatEngine> engines = Collections.emptyList();

        public Builder withEngines(ChatEngine... engines) {
            this.engines = Collections.unmodifiableList(Arrays.asList(engines));
            return this;
        }

        public void show(Context context, ChatConfiguration configuration) {
            synchronized (shownConversations) {
                shownConversations.add(new Conversation(engines, configuration));
            }
        }
    }
}
