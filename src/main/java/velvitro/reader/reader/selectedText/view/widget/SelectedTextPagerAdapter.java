/*
 * Supplies a ViewPager with three fixed fragments for a selected word: a Wiktionary page, a
 * Wikipedia page and a translation page. The adapter creates all three up front and keeps them, so
 * later calls can push results, resets, "no internet" messages and theme changes straight to the
 * live fragments. The owning view calls the package-private setters as lookups finish.
 */
package velvitro.reader.reader.selectedText.view.widget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import velvitro.reader.reader.selectedText.model.network.response.TranslationResponse;
import velvitro.reader.reader.selectedText.model.network.response.WikiResponse;

import selectedtext.SelectedTextPresenter;

import theme.ReadingTheme;

import app.translate.TranslateFragment;

import app.reader.widget.WikipediaWidget;
import app.reader.widget.WiktionaryWidget;

/**
 * Adapter state is the fragment set itself; each fragment is built in a constructor and the
 * adapter never replaces it.
 */
public class SelectedTextPagerAdapter extends FragmentPagerAdapter {

    private final TranslateFragment translationFragment;
    private final WikipediaWidget wikiFragment;
    private final WiktionaryWidget wiktionaryFragment;

    /**
     * This form applies no reading theme to the fragments. The word is passed to each wiki
     * fragment's setLanguage.
     */
    SelectedTextPagerAdapter(FragmentManager fragmentManager, String word) {
        super(fragmentManager);
        this.wiktionaryFragment = WiktionaryWidget.newInstance();
        this.wiktionaryFragment.setLanguage(word);
        this.wikiFragment = WikipediaWidget.newInstance();
        this.wikiFragment.setLanguage(word);
        this.translationFragment = TranslateFragment.newInstance();
    }

    void setWiktionary(WikiResponse wikiResponse) {
        this.wiktionaryFragment.showSelectedText(wikiResponse);
    }

    /**
     * Same as the two-argument form, but it also gives each of the three fragments the reading
     * theme before any page is shown.
     */
    SelectedTextPagerAdapter(FragmentManager fragmentManager, String word, ReadingTheme readingTheme) {
        super(fragmentManager);
        this.wiktionaryFragment = WiktionaryWidget.newInstance();
        this.wiktionaryFragment.setLanguage(word);
        this.wiktionaryFragment.setReadingTheme(readingTheme);

        this.wikiFragment = WikipediaWidget.newInstance();
        this.wikiFragment.setLanguage(word);
        this.wikiFragment.setReadingTheme(readingTheme);

        this.translationFragment = TranslateFragment.newInstance();
        this.translationFragment.setReadingTheme(readingTheme);
    }

    public void setReaderTheme(ReadingTheme readingTheme) {
        if (wiktionaryFragment != null) wiktionaryFragment.setReadingTheme(readingTheme);
        if (wikiFragment != null) wikiFragment.setReadingTheme(readingTheme);
        if (translationFragment != null) translationFragment.setReadingTheme(readingTheme);
    }

    /**
     * Only the translation fragment gets the presenter as its listener; the two wiki pages get
     * none.
     */
    void setReadiumListener(SelectedTextPresenter listener) {
        translationFragment.setListener(listener);
    }

    @Override
    public int getCount() {
        // Must stay in step with the cases in getItem, which map positions 0 to 2.
        return 3;
    }

    @Override
    public int getItemPosition(Object object) {
        // Whenever notifyDataSetChanged runs, ViewPager treats every page's position as gone and
        // rebuilds the pages instead of keeping the old ones.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 is Wiktionary, 1 is Wikipedia and 2 is translation. WidgetSelectedTextView
        // depends on index 2 being the translation page.
        switch (position) {
            case 0:
                return wiktionaryFragment;
            case 1:
                return wikiFragment;
            case 2:
                return translationFragment;
            default:
                return null;
        }
    }

    /**
     * Clears all three pages; called when the panel is shown, moved or hidden.
     */
    void refreshAll() {
        translationFragment.resetView();
        wikiFragment.resetView();
        wiktionaryFragment.resetView();
    }

    void showNoInternetMessageOnAll() {
        translationFragment.showNoInternetMessage();
        wikiFragment.showNoInternetMessage();
        wiktionaryFragment.showNoInternetMessage();
    }

    void setTranslation(TranslationResponse translationResponse) {
        translationFragment.showTranslation(translationResponse);
    }

    void setWiki(WikiResponse wikiResponse) {
        wikiFragment.showSelectedText(wikiResponse);
    }

}
