/*
 * Hosts two frames in one fragment: a main frame filled with the subclass layout, and a secondary
 * frame that receives fragments pushed onto the child back stack. onCreateView must run first,
 * because it fills the main frame that setMainVisible toggles. showSecondaryFragment adds a child
 * fragment with slide animations and commits it at once. After that, hasSecondaryFragment reports
 * true, and menu selections and visibility changes are forwarded to that child. openRecord is a
 * ready-made path that shows a RecordFragment keyed by ISBN.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import analytics.ScreenType;

import es.velvitro.digcomp.R;

import app.lifecycle.BaseFragment;

import velvitro.reader.record.view.RecordFragment;

/**
 * Fragment with a main frame and a secondary frame; a fragment shown in the secondary frame
 * hides the main one.
 */
public abstract class SplitFragment extends BaseFragment {
    /**
     * Null until onCreateView; holds the subclass layout as its first child, which setMainVisible
     * relies on.
     */
    private FrameLayout mainFrame;

    /**
     * Layout resource that onCreateView inflates into the main frame.
     */
    protected abstract int getLayoutId();

    /**
     * Ignored while this fragment is hidden, so a hidden fragment does not replace the title on
     * screen.
     */
    private void updateTitle(String title) {
        if (!isHidden()) {
            setTitle(title);
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Zero means no custom animation resource was given, so the default handling applies.
        if(nextAnim == 0) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }

        Animation anim = AnimationUtils.loadAnimation(activity, nextAnim);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

        return anim;
    }

    /**
     * @return true if you have already added a secondary fragment
     */
    protected boolean hasSecondaryFragment() {
        // Reads the fragment twice; requires one to be attached in the secondary frame and isAdded true
        // for both this fragment and it.
        return isAdded() && getChildFragmentManager().findFragmentById(R.id.secondary_framelayout) != null
                && getChildFragmentManager().findFragmentById(R.id.secondary_framelayout).isAdded();
    }

    /**
     * The tag is the class name plus the ISBN: isbn "123" gives
     * "velvitro.reader.record.view.RecordFragment123". A null isbn makes concat throw
     * NullPointerException.
     */
    public void openRecord(String isbn, ScreenType analyticsWhereIam) {
        final RecordFragment recordFragment = RecordFragment.newInstance(null,
                isbn, analyticsWhereIam.getTypeRegister(), false, false);
        showSecondaryFragment(recordFragment, recordFragment.getClass().getName().concat(isbn));
    }

    /**
     * Shows a fragment in the secondary frame, hiding the main frame.
     *
     * @param fragment Fragment to open as a secondary navigation option.
     */
    protected void showSecondaryFragment(Fragment fragment, String tagToShowFragment) {

        // Set secondary as visible
        // 1. Hide main
        if(!hasSecondaryFragment()) {
            // Passing true sets the main frame to GONE and hides its content from accessibility,
            // leaving only the secondary frame visible.
            setMainVisible(true);
        } else {
            // Accessibility: evict accessibility items
            getChildFragmentManager().findFragmentById(R.id.secondary_framelayout).getView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }

        // 2. Add secondary
        if(!isAdded()) {
            // getChildFragmentManager throws IllegalStateException when the fragment is not
            // attached, so the transaction is skipped.
            return;
        }
        // All four animation slots slide from the right, so both pushing and popping the back
        // stack animate the same way; the tag also names the back stack entry.
        getChildFragmentManager().beginTransaction()
                .setCustomAnimations(
                        R.anim.slide_in_right,
                        R.anim.slide_out_right,
                        R.anim.slide_in_right,
                        R.anim.slide_out_right)
                .add(R.id.secondary_framelayout, fragment, tagToShowFragment)
                .addToBackStack(tagToShowFragment)
                .commit();
        // Runs the commit immediately, so hasSecondaryFragment and findFragmentById see the new
        // child right after this call.
        getChildFragmentManager().executePendingTransactions();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedState) {
        // The outer layout supplies both frames; the subclass content is inflated separately and
        // becomes child 0 of the main frame.
        final View inflatedView = layoutInflater.inflate(R.layout.fragment_main_item, container, false);
        mainFrame = inflatedView.findViewById(R.id.main_framelayout);
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View v = inflater.inflate(getLayoutId(), null, false);
        mainFrame.addView(v);

        // Required for onOptionsItemSelected below to receive menu events.
        setHasOptionsMenu(true);

        return inflatedView;
    }

    /**
     * True hides the main frame and removes its content from accessibility; false shows both and
     * refreshes the title.
     */
    protected void setMainVisible(boolean setVisible) {
        if (mainFrame != null) {
            mainFrame.getChildAt(0).setImportantForAccessibility(setVisible ? View.IMPORTANT_FOR_ACCESSIBILITY_NO : View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            mainFrame.setVisibility(setVisible ? View.GONE : View.VISIBLE);
        }
        if (!setVisible) {
            refreshTitleState();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the current title; updateTitle does nothing while the fragment is hidden.
        updateTitle(getTitle());

        // When this fragment is shown again, the secondary child is told it is visible so it can
        // refresh itself.
        if(!hidden && hasSecondaryFragment()) {
            getChildFragmentManager().findFragmentById(R.id.secondary_framelayout).onHiddenChanged(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Menu items: let the secondary consume it
        if(hasSecondaryFragment()) {
            // The child's return value is ignored; whenever a secondary exists, the item counts as
            // handled.
            getChildFragmentManager().findFragmentById(R.id.secondary_framelayout).onOptionsItemSelected(menuItem);
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }
}
