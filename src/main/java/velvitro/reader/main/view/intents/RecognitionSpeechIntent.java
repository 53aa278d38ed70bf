/*
 * Builds the recognition request once in the constructor, with a single result asked for, and
 * starts it only from launch, which must first find the Activity behind the stored context.
 */
package velvitro.reader.main.view.intents;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.speech.RecognizerIntent;

import java.util.Locale;

/**
 * Asks the system speech recognizer for one free-form result in the device language. The hosting
 * activity gets it back under request code {@link #REQUEST_CODE} (RecognizerIntent.EXTRA_RESULTS).
 */
public class RecognitionSpeechIntent {

    public static final int REQUEST_CODE = 8;

    private final Context context;
    private final Intent intent;

    public RecognitionSpeechIntent(Context context) {
        this.context = context;
        intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
    }

    public void launch() {
        Context current = context;
        // Walks down the wrapper chain, such as a themed wrapper around the activity, stopping at
        // the first Activity or at a context that wraps nothing.
        while (!(current instanceof Activity) && current instanceof ContextWrapper) {
            current = ((ContextWrapper) current).getBaseContext();
        }
        // With no Activity found, as for the application context, launch does nothing and no
        // result arrives.
        if (current instanceof Activity) {
            ((Activity) current).startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
