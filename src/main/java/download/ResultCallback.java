/*
 * Receives one yes-or-no answer, such as a download verification result.
 */
package download;

public interface ResultCallback {
    void onResult(boolean disponible);
}
