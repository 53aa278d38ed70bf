/*
 * Displays a looked-up word's dictionary HTML in a WebView inside a themed pop-up, with a row that
 * opens a dialog for choosing among the languages of the stored translation response. A host
 * stores the response via updateSelectedText and the word via setSelectedText, then feeds HTML
 * through loadContentDelayed, which swaps the progress bar for the WebView; resetView reverses
 * that swap and blanks the page. The static selectedWord is shared by every instance and is read
 * when a language is picked and when the external link is built. Picking a language sends that
 * language and the word back through the SelectedTextPresenter given to setListener.
 */
package app.reader.dictionary;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import es.velvitro.digcomp.R;

import app.ui.binding.SelectedWordTranslateBinding;

import app.network.CookieHelper;

import usecases.settings.IsFeatureFourEnabled;

import app.ui.photo.StyledDialogBuilder;

import app.di.ServiceLocator;

import kotlin.Lazy;

import app.util.BitmapLoader;

import util.AppUtils;

import app.reader.settings2.ReaderTheme;

import app.view.contract.HoldsView;

import selectedtext.SelectedTextPresenter;

import theme.ReadingTheme;

import velvitro.reader.reader.selectedText.model.network.response.TranslationResponse;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.appcompat.app.AlertDialog;

/**
 * Shows a dictionary entry in a WebView with a language selector. Theme colors apply only after
 * setReadingTheme supplies a ReaderTheme; until then the plain HTML builder is used.
 */
public class DefinitionFragment extends Fragment {
    StyledDialogBuilder webClient;
    /**
     * Host activity, cast in onAttach; the close button forwards to its showEmpty when it is set.
     */
    private HoldsView callback;

    private SelectedWordTranslateBinding binding;

    private SelectedTextPresenter listener;
    /**
     * Static, so every DefinitionFragment reads and writes one word; it starts empty, which
     * updateSelectedText treats as nothing stored.
     */
    static String selectedWord = "";
    /**
     * Languages from the accepted TranslationResponse; while null, showDefinitionsDialog returns
     * without building anything.
     */
    private TranslationResponse.Language[] definitions;

    /**
     * Last text given to setTitleText; showDefinitionsDialog compares each language code to it,
     * ignoring case, to pick the checked row.
     */
    private String currentWord;
    /**
     * Resolved on the first getValue call, made in setupButton, whose result decides whether the
     * close image is shown.
     */
    private final Lazy<IsFeatureFourEnabled> viewModel = ServiceLocator.inject(IsFeatureFourEnabled.class);

    /**
     * Null until setReadingTheme runs; applyColors does nothing while it is null, and the message
     * and content loaders use the unthemed HTML builder instead.
     */
    private ReaderTheme themeConfig;

    public String getBaseUrl() {
        throw new NullPointerException();
    }

    public String getShareUrl() {
        throw new NullPointerException();
    }

    private void setTitleText(String pText) {
        currentWord = pText;
        binding.languageSelector.originLanguage.setText(pText);
    }

    private void setSubtitleText(String pText) {
        binding.languageSelector.destLanguage.setText(pText);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the returned root is what the fragment
        // manager adds.
        binding = SelectedWordTranslateBinding.inflate(inflater, container, false);

        webClient = new StyledDialogBuilder(getContext());
        setHasOptionsMenu(true);

        // Colors only if setReadingTheme ran before the view existed; a later setReadingTheme call
        // colors the views itself.
        applyColors(getContext());

        binding.gotoButton.setOnClickListener(this::openExternalLink);
        binding.languageSelector.getRoot().setOnClickListener(this::onFooterClick);

        return binding.getRoot();
    }

    /**
     * Checked row of the dialog; it keeps its value between calls and is overwritten only when a
     * language matches currentWord, so with no match the earlier position, initially 0, stays
     * checked.
     */
    int selectedIndex = 0;

    /**
     * Dismisses first, then reports the chosen row's language with the shared word; listener must
     * have been set through setListener. Row positions equal array indexes because rows are added
     * in array order.
     */
    private void onDefinitionSelected(DialogInterface dialog, int which) {
        dialog.dismiss();
        listener.requestHighlight(definitions[which].getLanguage(), selectedWord);
    }

    void showDefinitionsDialog() {
        // No dialog until updateSelectedText has stored at least one language.
        if (definitions == null || definitions.length <= 0)
            return;

        AlertDialog.Builder builder
                = new AlertDialog.Builder(getContext());

        builder.setIcon(null);
        builder.setTitle(null);

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), R.layout.list_item_row);

        // Example: languages with codes en and fr and currentWord "FR" give selectedIndex 1, since
        // equalsIgnoreCase ignores case.
        for(int i =0; i<definitions.length; i++) {
            arrayAdapter.add(definitions[i].getName());

            if( definitions[i].getLanguage().equalsIgnoreCase(currentWord)) {
                selectedIndex = i;
                View itemView = arrayAdapter.getView(selectedIndex, null, null);

                itemView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_09));
            }
        }

        // checked position is the matching entry
        builder.setSingleChoiceItems(arrayAdapter, selectedIndex, this::onDefinitionSelected);

        Dialog dialog = builder.create();
        dialog.show();

        Window dialogWindow = dialog.getWindow();
        // Sized after show(), once the window exists: 75 percent of each screen side, truncated by
        // the int cast, so a 1080 by 2340 screen gives 810 by 1755 px.
        dialogWindow.setLayout((int)(AppUtils.getScreenWidth(getContext()) *  0.75),
                (int)(AppUtils.getScreenHeight(getContext()) * 0.75));
    }

    private void reloadEmptyContent() {
        // An empty body renders a blank page, which clears the previous entry while the progress
        // bar is showing.
        String html = AppUtils.buildHtmlPageWithTheme("", themeConfig, getContext());

        binding.dictionaryWebview.loadDataWithBaseURL(null, html, "text/html;",
                "UTF-8", "");
    }

    private void applyColors(Context pContext) {
        // binding is checked because setReadingTheme can run before onCreateView; every theme
        // string goes through Color.parseColor, which throws IllegalArgumentException on a value
        // it cannot parse.
        if(themeConfig != null && binding != null) {
            binding.closeImage.setColorFilter(Color.parseColor(themeConfig.getIconTintText(requireContext())), PorterDuff.Mode.SRC_IN);
            binding.container.setBackground(themeConfig.getPopUpBackground(pContext));
            binding.dictionaryWebview.setBackgroundColor(Color.parseColor(themeConfig.getPopUpHtml(pContext)));
            binding.container.setElevation(10.0f);
            binding.titleText.setTextColor(Color.parseColor(themeConfig.getH6Text(pContext)));
            binding.languageSelector.destLanguage.setTextColor(Color.parseColor(themeConfig.getBody1Text(pContext)));
            binding.languageSelector.originLanguage.setTextColor(Color.parseColor(themeConfig.getBody1Text(pContext)));
            binding.languageSelector.imageView2.setColorFilter(Color.parseColor(themeConfig.getIconTintText(pContext)), PorterDuff.Mode.SRC_IN);
            binding.gotoButton.setTextColor(Color.parseColor(themeConfig.getBody4Text(pContext)));
        }
    }

    public void setReadingTheme(ReadingTheme pReadingTheme) {
        // Only the ReaderTheme is kept; applyColors repaints at once when the view already exists.
        themeConfig = pReadingTheme.getReaderTheme();

        applyColors(getContext());
    }

    // Listener

    public void setListener(SelectedTextPresenter listener) {
        this.listener = listener;
    }

    public void setHeadword(String headword) {
        binding.titleText.setText(headword);
    }

    public void updateSelectedText(TranslationResponse data) {
        // The response is accepted while this page has no languages yet (the word is shared with
        // the other pages, which store it first), when no word is stored or its word differs from
        // the stored one, case ignored; a repeat of the same word is dropped.
        TranslationResponse entry = definitions == null || selectedWord.isEmpty() || !selectedWord.equalsIgnoreCase(data.getWord()) ? data : null;

        // Word and languages are replaced together, so the dialog lists the languages belonging to
        // the word it reports back.
        if (entry != null) {
            selectedWord= entry.getWord();
            definitions = entry.getLanguages();
        }
    }

    private void setupButton() {
        // Visibility follows the injected feature check and is decided each time the view is
        // created.
        binding.closeImage.setVisibility(viewModel.getValue().isFeatureFourEnabled() ? View.VISIBLE : View.GONE);

        if (themeConfig != null)
            binding.closeImage.setColorFilter(Color.parseColor(themeConfig.getIconTintText(requireContext())), PorterDuff.Mode.SRC_IN);

        // A click reaches the host's showEmpty; nothing happens when no host was attached.
        binding.closeImage.setOnClickListener(this::onBookmarkClick);
    }

    private void onBookmarkClick(View v) {
        if (callback != null)
            callback.showEmpty();
    }

    private void loadContent(String text) {
        // Shows the WebView and hides the progress bar, the reverse of resetView.
        binding.dictionaryWebview.setVisibility(View.VISIBLE);
        binding.progressBar.setVisibility(View.GONE);

        // TextUtils.isEmpty is true for both null and empty text; either leads to a message page,
        // no results when the network is up and no connection otherwise.
        if (!TextUtils.isEmpty(text)) {
            if (themeConfig != null){
                String html = AppUtils.buildHtmlPageWithTheme(text, themeConfig, getContext());
                binding.dictionaryWebview.loadDataWithBaseURL(getBaseUrl(), html, "text/html;", "UTF-8", "");
            } else {
                // Without a theme, this inline background rule is removed from the HTML before it
                // is wrapped.
                String html = AppUtils.buildHtmlPage(text.replace("background:#EBEBEB;", ""), requireContext());
                binding.dictionaryWebview.loadDataWithBaseURL(getBaseUrl(), html, "text/html;", "UTF-8", "");
            }
        } else if (CookieHelper.isNetworkAvailable()) {
            this.showNoResultsMessage();
        } else {
            this.showNoInternetMessage();
        }
    }

    public void loadContentDelayed(String data) {
        // Runs loadContent on the main thread after 100 ms through the WebView's message queue;
        // binding must already exist when this is called.
        binding.dictionaryWebview.postDelayed(() -> loadContent(data), 100);
    }

    public void setSelectedText(String previousWord, String html) {
        // Stored in the static field, so every instance sees the new word before the delayed load
        // runs.
        selectedWord = previousWord;

        this.loadContentDelayed(html);
    }

    public void showNoInternetMessage() {
        // Same message either way; only the wrapper differs, themed once setReadingTheme has run.
        if (themeConfig != null){
            String html = AppUtils.buildHtmlPageWithTheme(getString(R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY), themeConfig, this.getContext());
            binding.dictionaryWebview.loadDataWithBaseURL(null, html, "text/html", "UTF-8", "");
        } else {
            String html = AppUtils.buildHtmlPage(getString(R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY), this.getContext());
            binding.dictionaryWebview.loadDataWithBaseURL(null, html, "text/html", "UTF-8", "");
        }

    }

    public void showNoResultsMessage() {
        if (themeConfig != null) {
            String html = AppUtils.buildHtmlPageWithTheme(getString(R.string.STRING_WIDGET_WEBVIEW_MESSAGE_NO_RESULTS_FOUND), themeConfig, getContext());
            binding.dictionaryWebview.loadDataWithBaseURL(null, html, "text/html", "UTF-8", "");
        } else {
            String html = AppUtils.buildHtmlPage(getString(R.string.STRING_WIDGET_WEBVIEW_MESSAGE_NO_RESULTS_FOUND), getContext());
            binding.dictionaryWebview.loadDataWithBaseURL(null, html, "text/html", "UTF-8", "");
        }
    }

    public void setFooterText(String text) {
        binding.gotoButton.setText(text);
    }

    public void postTitle(String text) {
        // Posted to the view's queue so it can be called off the main thread; the text also
        // becomes currentWord, which sets the dialog's checked row.
        binding.languageSelector.originLanguage.post(() -> setTitleText(text));
    }

    public void postSubtitle(String text) {
        binding.languageSelector.destLanguage.post(() -> setSubtitleText(text));
    }

    private void openExternalLink(View view) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

        builder.setToolbarColor(ContextCompat.getColor(requireContext(), R.color.app_color));
        builder.setNavigationBarColor(ContextCompat.getColor(requireContext(), R.color.color_04));
        builder.setCloseButtonIcon(BitmapLoader.loadBitmap(requireContext(), R.drawable.i_arrow_back_header_24));

        // The stored word is appended directly to the share URL.
        builder.build().launchUrl(requireContext(), Uri.parse(getShareUrl() + selectedWord));
    }

    private void onFooterClick(View pView) {
        showDefinitionsDialog();
    }

    @Override
    public void onAttach(Context context) {
        // The host context must implement HoldsView; otherwise this cast throws ClassCastException
        // and attaching fails.
        callback = (HoldsView) context;
        super.onAttach(context);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView has set binding, which setupButton dereferences.
        setupButton();
        super.onViewCreated(view, savedInstanceState);
    }

    public void setSectionVisible(boolean pVisible) {
        binding.languageSelector.getRoot().setVisibility(pVisible? View.VISIBLE : View.GONE);
    }

    public void resetView() {
        // Both blocks do nothing before onCreateView has set binding; the blank page is posted so
        // it loads after the WebView has been hidden.
        if (binding != null){
            binding.dictionaryWebview.setVisibility(View.GONE);
            binding.dictionaryWebview.post(this::reloadEmptyContent);
        }

        if (binding != null){
            binding.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
