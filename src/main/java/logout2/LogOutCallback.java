/*
 * Receives a logout result: success, or failure with a message.
 */
package logout2;

public interface LogOutCallback {
	void onSuccess();
	void onError(String message);
}
