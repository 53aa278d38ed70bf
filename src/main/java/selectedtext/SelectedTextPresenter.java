/*
 * Looks up a selected word for the reader screen. A full selection first asks for a translation,
 * then uses the detected language and the returned word to request a note and a definition, each
 * shown in its own panel. A highlight asks for the translation only. The enabled flag decides
 * whether a failed or empty note or definition lookup starts a new full selection in the app
 * language.
 */
package selectedtext;

import android.content.Context;

import reader.view.ReaderContainer;

import lookup.ReviewRequestCallback;
import lookup.ReviewService;
import lookup.ReviewStatusCallback;

import util.AppUtils;

import velvitro.reader.reader.selectedText.model.network.response.TranslationResponse;
import velvitro.reader.reader.selectedText.model.network.response.WikiResponse;

public class SelectedTextPresenter {

    /**
     * Starts true and is only ever set to false, so the retry path works only before the first
     * full selection.
     */
    private boolean enabled = true;
    private final ReaderContainer.ReaderScreenListener screen;
    private final ReviewService service;

    public SelectedTextPresenter(ReaderContainer.ReaderScreenListener readerScreenListener, Context context) {
        this.screen = readerScreenListener;
        this.service = new ReviewService(context);
    }

    // Only the first lookup may fall back to a retry in the device language
    private void requestSelection(String language, String word) {
        // Cleared before the request, so the note and definition lookups it starts cannot start
        // another selection.
        enabled = false;
        service.fetchTranslation(language, word, new ReviewRequestCallback() {
            @Override
            public void onError(String errorMessage) {
                // A failed translation empties all three panels, and no note or definition is
                // requested.
                screen.clearTranslation();
                screen.clearWiki();
                screen.clearWiktionary();
            }

            @Override
            public void onSuccess(TranslationResponse response) {
                screen.setTranslationResult(response);
                // The follow-up lookups use the detected language and the word as returned, not
                // the caller's arguments.
                requestNote(response.getDetectedLanguage(), response.getWord());

                requestDefinition(response.getDetectedLanguage(), response.getWord());
            }
        });
    }

    public void requestTextSelection(String word) {
        requestSelection(AppUtils.getAppLanguage(), word);
    }

    public void requestHighlight(String language, String word) {
        // Leaves enabled unchanged and updates only the translation panel.
        service.fetchTranslation(language, word, new ReviewRequestCallback() {
            @Override
            public void onError(String errorMessage) {
                screen.clearTranslation();
            }

            @Override
            public void onSuccess(TranslationResponse response) {
                screen.setTranslationResult(response);
            }
        });
    }

    public void requestNote(String language, String word) {
        service.fetchNote(language, word, new ReviewStatusCallback() {
            @Override
            public void onError(String errorMessage) {
                // While enabled, an error starts a full selection in the app language; otherwise
                // the note panel is cleared.
                if (enabled)
                    requestTextSelection(word);
                else
                    screen.clearWiki();
            }

            @Override
            public void onSuccess(WikiResponse response) {
                // A response gets the word set on it and is shown. A null response is also shown
                // once enabled is false, and while enabled it triggers a retry.
                if (response != null || !enabled) {
                    if (response != null)
                        response.setText(word);
                    screen.setWikiResult(response);
                } else {
                    requestTextSelection(word);
                }
            }
        });
    }

    public void requestDefinition(String language, String word) {
        service.fetchDefinition(language, word, new ReviewStatusCallback() {
            @Override
            public void onError(String errorMessage) {
                // Same rule as the note lookup, applied to the definition panel.
                if (enabled)
                    requestTextSelection(word);
                else
                    screen.clearWiktionary();
            }

            @Override
            public void onSuccess(WikiResponse response) {
                // A null response here is shown or retried in the same way as in requestNote.
                if (response != null || !enabled) {
                    if (response != null)
                        response.setText(word);
                    screen.setWiktionaryResult(response);
                } else {
                    requestTextSelection(word);
                }
            }
        });
    }
}
