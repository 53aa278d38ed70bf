/*
 * Holds arbitrary objects by string key inside a headless retained fragment, so they outlive
 * activity recreation. getInstance finds the fragment by its tag or adds a new one, and then get
 * and put read and write its map.
 */
package app.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

public class CacheFragment extends Fragment {

    private final Map<String, Object> cache;

    public CacheFragment() {
        cache = new HashMap<>();
    }

    /**
     * Later calls on the same activity find the fragment by its tag instead of creating another.
     */
    public static CacheFragment getInstance(final FragmentActivity activity) {
        final FragmentManager fragmentManager = activity.getSupportFragmentManager();
        final Fragment fragment = fragmentManager.findFragmentByTag("CacheFragment");
        if (fragment instanceof CacheFragment) {
            return (CacheFragment) fragment;
        } else {
            final CacheFragment cacheFragment = new CacheFragment();
            // Retaining keeps this instance and its map across configuration changes such as
            // rotation.
            cacheFragment.setRetainInstance(true);
            // commitAllowingStateLoss lets the add go ahead even after the activity has saved its
            // state.
            fragmentManager.beginTransaction()
                    .add(cacheFragment, "CacheFragment")
                    .commitAllowingStateLoss();
            return cacheFragment;
        }
    }

    /**
     * The cast is unchecked, so a type mismatch shows up at the caller's assignment; a missing id
     * returns null.
     */
    @SuppressWarnings("unchecked")
    public  <T> T get(final String id) {
        try {
            return (T) cache.get(id);
        } catch (final Exception ex) {
           return null;
        }
    }

    public <T> void put(final String id, final T object) {
        cache.put(id, object);
    }

}
