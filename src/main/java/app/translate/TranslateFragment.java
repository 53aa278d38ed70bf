/*
 * Definition panel reused for translations. Its URLs point at Google Translate with the target set
 * to the app language, and showTranslation renders a TranslationResponse as a small HTML block
 * through the parent's loadContentDelayed.
 */
package app.translate;

import android.text.TextUtils;

import app.reader.dictionary.DefinitionFragment;
import util.AppUtils;
import velvitro.reader.reader.selectedText.model.network.response.TranslationResponse;

public class TranslateFragment extends DefinitionFragment {
    public static TranslateFragment newInstance() {
        return new TranslateFragment();
    }

    @Override
    public String getBaseUrl() {
        // "auto" leaves the source language to the site, and the target comes from
        // AppUtils.getAppLanguage.
        return "https://translate.google.com/#auto/" + AppUtils.getAppLanguage();
    }

    @Override
    public String getShareUrl() {
        // Same address as getBaseUrl plus a trailing slash.
        return "https://translate.google.com/#auto/" + AppUtils.getAppLanguage() + "/";
    }

    public void showTranslation(TranslationResponse response) {
        if (response == null) {
            // A null response still loads content, an empty string.
            loadContentDelayed("");
        } else {
            updateSelectedText(response);
            postSubtitle(response.getDetectedLanguage());
            postTitle(response.getTargetLanguage());
            // Builds an h3 with the word, then one list item holding the translated text followed
            // by the target language in parentheses.
            String txt = "<h3>" + htmlText(response.getWord()) + "</h3>\n<ul>";
            txt = txt + "<li>" + htmlText(response.getTranslatedText()) + " (" + htmlText(response.getTargetLanguage()) + ")" + "</li>";
            txt = txt + "</ul>";
            loadContentDelayed(txt);
        }
    }

    /**
     * HTML-encodes any value after String.valueOf, so markup in the response is shown as text and
     * a null field prints as null.
     */
    private static String htmlText(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Headword, footer and section visibility are set on every start, after the parent's
        // onStart.
        setHeadword(getString(es.velvitro.digcomp.R.string.STRING_WIDGET_TITLE_TRASLATE));
        setFooterText(getString(es.velvitro.digcomp.R.string.STRING_WIDGET_LABEL_GOTO_TRASLATE));
        setSectionVisible(true);
    }
}
