// Stand-in for Zendesk core's user identity: the Zendesk SDKs are not served by any registry here.
package zendesk.core;

public interface Identity {
}
