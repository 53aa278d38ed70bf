/*
 * Supplies a ViewPager2 with reader settings pages: text settings then page settings, or page
 * settings alone in single-page mode. Each fragment is created on first request, given its
 * presenter, and kept, so updateFragments can push a new ReaderTheme to whichever pages exist.
 */
package reader.settings;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import reader.ReaderSettingsActions;
import reader.ReaderSettingsFragment;
import reader.ReaderSettingsListener;
import reader.ReaderTextSettingsFragment;

import es.velvitro.digcomp.R;

import app.reader.settings2.ReaderTheme;

public class SettingsPagerAdapter extends FragmentStateAdapter {

    private final ReaderSettingsActions listener;
    private final ReaderSettingsListener preferences;
    /**
     * Titles are read by position, so this array needs an entry for every position that
     * getItemCount allows.
     */
    private final int[] tabTitleIds = {
            R.string.READER_SETTINGS_TEXT,
            R.string.READER_SETTINGS_PAGE
    };

    /**
     * Unboxed in getItemCount and createFragment, so a null value throws NullPointerException.
     */
    private Boolean singlePage;

    private ReaderTextSettingsFragment textSettingsFragment;
    private ReaderSettingsFragment pageSettingsFragment;


    public SettingsPagerAdapter(FragmentManager fm,
                                Lifecycle lifecycle,
                                ReaderSettingsActions listener,
                                ReaderSettingsListener preferences,
                                Boolean singlePage) {
        super(fm, lifecycle);
        this.listener = listener;
        this.preferences = preferences;
        this.singlePage = singlePage;
    }

    private ReaderTextSettingsFragment getTextSettingsFragment() {
        if (textSettingsFragment == null) {
            textSettingsFragment = new ReaderTextSettingsFragment();
            textSettingsFragment.setPresenter(listener);
        }
        return textSettingsFragment;
    }


    private ReaderSettingsFragment getPageSettingsFragment() {
        if (pageSettingsFragment == null) {
            pageSettingsFragment = ReaderSettingsFragment.newInstance(singlePage);
            pageSettingsFragment.setPresenter(preferences);
        }
        return pageSettingsFragment;
    }

    public String getTabTitle(Context context, int position) {
        return context.getString(tabTitleIds[position]);
    }


    /**
     * Pages that have not been created yet are skipped, and the theme is not stored for them.
     */
    public void updateFragments(ReaderTheme readerTheme) {
        if (textSettingsFragment != null) {
            textSettingsFragment.setFontSettings(readerTheme);
        }
        if (pageSettingsFragment != null) {
            pageSettingsFragment.setTheme(readerTheme);
        }
    }

    @Override
    public int getItemCount() {
        return (singlePage) ? 1 : 2;
    }

    @Override
    public Fragment createFragment(int position) {
        // In single-page mode, position 0 is the page settings fragment. Otherwise, 0 is text
        // settings and 1 is page settings. Repeat calls return the cached instances.
        switch (position) {
            case 0:
                if (singlePage) {
                    return getPageSettingsFragment();
                } else {
                    return getTextSettingsFragment();
                }
            case 1:
                return getPageSettingsFragment();
            default:
                // Any out-of-range position gets a fresh text fragment with no presenter, not the
                // cached one.
                return new ReaderTextSettingsFragment();
        }
    }

}
