package lookup;

import android.content.Context;

import app.selectedtext.SelectedTextServices;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Look-ups of a selected word: its translation, its encyclopedia note (wiki) and its dictionary
 * definition (wiktionary); each answers on the main thread through its callback.
 */
public class ReviewService {

    private final SelectedTextServices services;

    public ReviewService(Context context) {
        this.services = new SelectedTextServices(context);
    }

    /**
     * The language is the one to translate into.
     */
    public void fetchTranslation(String language, String word, ReviewRequestCallback callback) {
        services.createTranslateService()
                .getTranslation(word, language)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, error -> callback.onError(error.getMessage()));
    }

    public void fetchNote(String language, String word, ReviewStatusCallback callback) {
        services.createWikiService()
                .getWikiContent(language, word)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, error -> callback.onError(error.getMessage()));
    }

    public void fetchDefinition(String language, String word, ReviewStatusCallback callback) {
        services.createWikiService()
                .getWiktionaryContent(language, word)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, error -> callback.onError(error.getMessage()));
    }
}
