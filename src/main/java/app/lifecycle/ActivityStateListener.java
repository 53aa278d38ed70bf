/*
 * Callback pair through which the lifecycle tracker reports auth-screen and splash visibility.
 */
package app.lifecycle;

public interface ActivityStateListener {
    void setAuthScreenVisible(Boolean isEnabled);
    void setSplashVisible(Boolean isEnabled);
}
