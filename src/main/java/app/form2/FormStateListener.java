/*
 * Callback through which form rows report a change, with one boolean flag.
 */
package app.form2;

public interface FormStateListener {
    void onStateChanged(boolean ignoreValidation);
}
