/*
 * Receives the outcome of activation: success, or an error message.
 */
package logout2;

public interface ActivationCallback {
	void onSuccess();
	void onError(String message);
}
