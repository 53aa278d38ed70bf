// Stand-in for Zendesk Chat's ChatConfiguration: the Zendesk SDKs are not served by any registry
// here. It only holds the three options the app switches on (their names in the original SDK
// were scrambled in the code; the names here are this stand-in's own).
package zendesk.chat;

public class ChatConfiguration {

    private final boolean preChatFormEnabled;
    private final boolean agentAvailabilityEnabled;
    private final boolean transcriptEnabled;

    private ChatConfiguration(Builder builder) {
        this.preChatFormEnabled = builder.preChatFormEnabled;
        this.agentAvailabilityEnabled = builder.agentAvailabilityEnabled;
        this.transcriptEnabled = builder.transcriptEnabled;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean isPreChatFormEnabled() {
        return preChatFormEnabled;
    }

    public boolean isAgentAvailabilityEnabled() {
        return agentAvailabilityEnabled;
    }

    public boolean isTranscriptEnabled() {
        return transcriptEnabled;
    }

    public static class Builder {
        private boolean preChatFormEnabled;
        private boolean agentAvailabilityEnabled;
        private boolean transcriptEnabled;

        public Builder withPreChatFormEnabled(boolean enabled) {
            this.preChatFormEnabled = enabled;
            return this;
        }

        public Builder withAgentAvailabilityEnabled(boolean enabled) {
            this.agentAvailabilityEnabled = enabled;
            return this;
        }

        public Builder withTranscriptEnabled(boolean enabled) {
            this.transcriptEnabled = enabled;
            return this;
        }

        public ChatConfiguration build() {
            return new ChatConfiguration(this);
        }
    }
}
