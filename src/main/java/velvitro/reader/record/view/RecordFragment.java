/*
 * Shows one record's detail screen in a child container and stacks further child screens on top of
 * it: physical copies, fascicles, lower-level items, reviews and a nested detail screen. onAttach
 * builds the detail child and looks up the activity's navigation view model. onCreateView adds or
 * adopts that child and installs a back callback that pops child screens before leaving the
 * destination. Most host callbacks forward to the detail child, push a child through
 * showChildFragment, or navigate with the navigation controller. Fields keep the last fascicle and
 * descendant lists and the name of a pushed nested detail screen, so that onResume and
 * refreshRecord can act on them later.
 */
package velvitro.reader.record.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.Navigation;

import velvitro.reader_kotlin.ui.main.MainActivity;
import analytics.ScreenType;
import app.lifecycle.BaseFragment;
import app.bookshelf.nav.BookshelfNavDirections;
import library.model.RecordDetail;
import app.ui.external.BookDialog;
import es.velvitro.digcomp.R;
import app.follows.FollowedAuthor;

import java.util.List;
import java.util.Objects;

import app.di.ServiceLocator;
import velvitro.reader.record.model.dao.Record;
import velvitro.reader.record.model.network.response.ReviewInfo;
import velvitro.reader_kotlin.ui.commons.recordlistview.model.RecordAdapterModel;
import velvitro.reader_kotlin.ui.commons.viewmodel.NavigationViewModel;
import velvitro.reader_kotlin.ui.records.model.RecordRssUI;

import recorddetail.PhysicalFasciclesFragment;
import recorddetail.PhysicalFragment;
import recorddetail.PhysicalLowerLevelFragment;
import recorddetail.RecordDetailHost;
import recorddetail.RecordView;
import physicalitem.PhysicalItemFragment;
import app.rss2.RssDetailNavigator;
import analytics3.AnalyticsTracker;
import app.ui2.DialogHelperKt;
import kotlin.Unit;

/**
 * Hosts the record detail screen and stacks further child screens on top of it.
 */
public class RecordFragment extends BaseFragment implements RecordDetailHost, PhysicalItemFragment.Listener {

    /**
     * Implemented by the context this fragment attaches to. onAttach casts the context to this
     * type, and refreshRecord calls onRecordClosed at its end.
     */
    public interface RecordHost {
        void onRecordClosed();
    }

    /**
     * Created fresh in onAttach, then swapped in onCreateView for the instance the child manager
     * already holds, if there is one. Most forwarded calls go to this field.
     */
    private RecordDetailFragment detailFragment;
    private List<RecordDetail.FascicleInfo> pendingFascicles;
    private List<RecordDetail.DescendantRecord> pendingDescendants;
    /**
     * Class name of the nested detail screen pushed by openRecord. refreshRecord compares it with
     * the top back-stack entry name and then clears it.
     */
    private String pendingFragmentName;
    private RecordHost host;
    /**
     * Scoped to the activity. It stays null if the lookup in onAttach throws, and onAlreadyHold
     * checks for that.
     */
    private NavigationViewModel navigationViewModel;

    /**
     * showChildFragment runs the add synchronously, so the child is already attached when
     * showFrames hands it the data.
     */
    public void showFrames(List<RecordDetail.CopyInfo> frames, RecordView recordView) {
        PhysicalFragment frag = PhysicalFragment.newInstance();
        showChildFragment(frag, true);
        frag.showFrames(frames, recordView);
    }

    public void showPhysicalList(List<RecordDetail.DescendantRecord> items) {
        // Kept so onResume can hand the list back to the child when it is shown again.
        this.pendingDescendants = items;
        PhysicalLowerLevelFragment frag = PhysicalLowerLevelFragment.newInstance();
        showChildFragment(frag, true);
        frag.setItems(items);
    }

    public void showFascicles(List<RecordDetail.FascicleInfo> items) {
        // Kept so onResume can hand the fascicles back to the child when it is shown again.
        this.pendingFascicles = items;
        PhysicalFasciclesFragment frag = PhysicalFasciclesFragment.newInstance();
        showChildFragment(frag, true);
        frag.setFascicles(items);
    }

    /**
     * The fragment's class name is used both as its tag and as its back-stack entry name.
     * showReviews finds the reviews screen by that tag, and refreshRecord compares that entry
     * name. A fragment that is already added is left untouched.
     */
    private void showChildFragment(Fragment fr, boolean addToBackStack) {
        if (!fr.isAdded()) {
            final FragmentManager fm = getChildFragmentManager();
            FragmentTransaction trans = fm.beginTransaction();
            trans.add(R.id.container_record, fr, fr.getClass().getName());
            if (addToBackStack)
                trans.addToBackStack(fr.getClass().getName());
            trans.commit();
            // Runs the commit at once rather than later, so callers can pass data to the child
            // straight after this returns.
            fm.executePendingTransactions();
        }
    }

    @Override
    public Record getRecord() {
        return detailFragment.getRecord();
    }

    /**
     * Factory method to show a new instance
     *
     * @return RecordFragment
     */
    public static RecordFragment newInstance(final Record record, final String recordId,
                                             final String recordToken, final boolean isEpub, boolean autoOpen) {
        // The values go into the arguments Bundle, which the framework restores when it recreates
        // the fragment; constructor fields would be lost.
        final RecordFragment fragment = new RecordFragment();
        final Bundle args = new Bundle();
        args.putParcelable("bundle_record", record);
        args.putString("bundle_record_id", recordId);
        args.putString("bundle_register_visit", recordToken);
        args.putBoolean("bundle_record_is_epub", isEpub);
        args.putBoolean("bundle_auto_open", autoOpen);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passes hide and show changes on to the detail child when it exists.
     */
    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        if (detailFragment != null) {
            detailFragment.onHiddenChanged(isHidden);
        }
    }

    @Override
    public void showMessage(final String title, final String message) {
        // Passes this class name as the third argument together with the title and the message.
        Navigation.findNavController(getView()).navigate(
                RecordFragmentDirections.Companion.actionRecordFragmentToSearchResultFragment(title, message, RecordFragment.class.getName()));
    }


    @Override
    public void showError(FollowedAuthor follow) {

    }

    @Override
    public void showWarning(FollowedAuthor follow) {

    }


    /**
     * Navigates to this same destination again for the linked record. It passes the record id, the
     * record-screen register type, and null or false for the remaining arguments.
     */
    @Override
    public void showRss(RecordRssUI record) {
        final ScreenType screenType = ScreenType.RECORD_SCREEN;
        NavHostFragment.findNavController(this).navigate(RecordFragmentDirections.Companion.
                actionRecordFragmentSelf(record.getRecordId(), screenType.getTypeRegister(), null, null,
                        false, false, null));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_record, container, false);
        final Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        // The cast requires the host activity to be MainActivity; the toolbar in this layout
        // becomes its action bar.
        final MainActivity hostActivity = (MainActivity) requireActivity();
        hostActivity.setSupportActionBar(toolbar);
        setHasOptionsMenu(false);
        final List<Fragment> frs = getChildFragmentManager().getFragments();
        // Add the detail screen only when it is not already added and no child is a
        // RecordDetailFragment. After recreation, onAttach builds a fresh detailFragment while the
        // manager still holds the old one. In that case the existing instance is adopted instead,
        // so later calls go to the fragment that is really shown.
        RecordDetailFragment existingDetail = null;
        for (Fragment f : frs) {
            if (f instanceof RecordDetailFragment) {
                existingDetail = (RecordDetailFragment) f;
                break;
            }
        }
        // Three cases. No RecordDetailFragment child and the field not added: add it with a
        // back-stack entry. A child found: adopt it. Otherwise nothing changes.
        if (existingDetail == null && !detailFragment.isAdded()) {
            showChildFragment(detailFragment, true);
        } else if (existingDetail != null) {
            detailFragment = existingDetail;
        }
        // Example: detail plus reviews gives two fragments, so back pops the reviews screen. With
        // only the detail left, back pops the navigation destination. The callback is tied to the
        // view lifecycle, so it is removed with the view and is not added twice after recreation.
        final OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (getChildFragmentManager().getFragments().size() > 1) {
                    getChildFragmentManager().popBackStack();
                } else {
                    NavHostFragment.findNavController(RecordFragment.this).popBackStack();
                }
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);
        return rootView;
    }


    @Override
    public void showNoInternetMessage() {
        super.showNoInternetMessage();
    }


    @Override
    public void onResume() {
        super.onResume();
        // hand the cached lists back to the child screen currently on top
        Fragment fr = getChildFragmentManager().getFragments().get(getChildFragmentManager().getFragments().size() - 1);
        if (fr instanceof PhysicalFasciclesFragment) {
            ((PhysicalFasciclesFragment) fr).setFascicles(pendingFascicles);
        } else if (fr instanceof PhysicalLowerLevelFragment) {
            ((PhysicalLowerLevelFragment) fr).setItems(pendingDescendants);
        }
    }


    /**
     * Example: openRecord pushed a screen whose name matches the top entry. The back press then
     * reaches the callback, which sees more than one child and pops it. The name is cleared either
     * way, so a later refresh does not pop again. The host is always told the record closed.
     */
    @Override
    public void refreshRecord() {
        if (pendingFragmentName != null) {
            final FragmentManager fm = getChildFragmentManager();
            if (Objects.equals(fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName(), pendingFragmentName)) {
                activity.onBackPressed();
            }
            pendingFragmentName = null;
        }
        host.onRecordClosed();
    }


    /**
     * An empty message shows nothing. Otherwise the dialog's action presses back only when
     * backToRecordList is true. Without a context, for example when detached, no dialog is shown.
     */
    @Override
    public void showDownloadState(String errorMsg, boolean backToRecordList) {
        if (errorMsg.isEmpty()) {
            return;
        }
        if (getContext() != null) {
            DialogHelperKt.showErrorMessage(getContext(), errorMsg,
                    () -> onBackAction(backToRecordList));
        }
    }


    @Override
    public void onRetry() {
        if (getContext() != null) {
            String errorMsg = getString(R.string.STRING_ERROR_MESSAGE_DIALOG_OPEN_BOOK);
            // Shows a fixed open-book error whose action does nothing.
            DialogHelperKt.showErrorMessage(getContext(), errorMsg,
                    RecordFragment::returnNullError);
        }
    }


    @Override
    public void onBack() {

    }


    @Override
    public void openRssDetail(String cover, RecordAdapterModel model) {
        RssDetailNavigator detailNavigator = new RssDetailNavigator();
        // The intent is set up before startDetailForResult launches it.
        detailNavigator.setupIntent(requireActivity(), cover, model);
        detailNavigator.startDetailForResult();
    }

    @Override
    public void showDownloadDialog(String label, String license, String olid, boolean readInDevice, boolean backToRecordList) {
        // Arguments reach BookDialog in the order olid, license, label, not in this method's
        // parameter order.
        new BookDialog(activity, olid, license, label, readInDevice, backToRecordList).open();
    }


    @Override
    public void showRecord(Record r) {
        Navigation.findNavController(getView()).navigate(BookshelfNavDirections.Companion.toDownloadAction(r));
    }


    @Override
    public void openUrl(String url) {
        ScreenType screenType = ScreenType.RECORD_SCREEN;
        // Uses the same self action as showRss, with the url in the slot where showRss passes a
        // record id.
        NavHostFragment.findNavController(this).navigate(RecordFragmentDirections.Companion.
                actionRecordFragmentSelf(url, screenType.getTypeRegister(), null, null,
                        false, false, null));
    }


    @Override
    public void onAlreadyHold() {
        // If the view model lookup failed in onAttach, the hold request is dropped.
        if (navigationViewModel == null) return;
        navigationViewModel.
                navigationRequest(NavigationViewModel.NavigationEvent.Holds.INSTANCE);
    }


    @Override
    public void showPhysicalItem(RecordDetail.CopyInfo item) {
        // This item screen shows itself on the child manager, not through showChildFragment. With
        // this fragment as its listener, follow and unfollow reach the detail child.
        final PhysicalItemFragment frg = PhysicalItemFragment.newInstance();
        frg.setListener(this);
        frg.showItem(item, getChildFragmentManager());
    }


    /**
     * Logs a magazine or a newspaper event depending on the record's format. It then pushes a new
     * nested detail screen and stores its class name for refreshRecord.
     */
    @Override
    public void openRecord(Record r) {
        AnalyticsTracker analyticsTracker = ServiceLocator.get(AnalyticsTracker.class);
        if (r.getFormat().isMagazine()) {
            analyticsTracker.logEvent("OPEN_SELECTOR_MAGAZINE");
        } else {
            analyticsTracker.logEvent("OPEN_CALENDAR_NEWSPAPER");
        }
        // The qualified name picks the recorddetail class, a different type from this package's
        // RecordDetailFragment held in detailFragment.
        final recorddetail.RecordDetailFragment frg = recorddetail.RecordDetailFragment.newInstance();
        pendingFragmentName = frg.getClass().getName();
        showChildFragment(frg, true);
    }


    @Override
    public void showRatings(List<ReviewInfo> ratings) {
        ServiceLocator.get(AnalyticsTracker.class).logEvent("EVENT_SEE_ALL_COMMENTS");
        final ReviewsFragment frg = ReviewsFragment.newInstance(getRecord(), ratings);
        // Removals are passed to the detail child so its own review list drops the same id.
        // Refresh requests are ignored.
        frg.setListener(new ReviewsFragment.ReviewListener() {
            @Override
            public void onRefreshNeeded() {

            }

            @Override
            public void onReviewRemoved(String reviewId) {
                detailFragment.removeReview(reviewId);
            }
        });
        showChildFragment(frg, true);
    }

    @Override
    public void showOpenError(final String message) {
        if (getContext() != null) {
            // Skipped when detached; the dialog itself is posted with runOnUiThread.
            runOnUiThread(() -> showErrorDialog(message));
        }
    }

    private void showErrorDialog(String errorMsg) {
        DialogHelperKt.showErrorMessage(getContext(), errorMsg,
                RecordFragment::returnNullAction);
    }


    /**
     * No-op dialog actions: dismissing these errors does nothing more.
     */
    private static Unit returnNullAction() {
        return null;
    }

    private static Unit returnNullError() {
        return null;
    }

    /**
     * Unit callbacks return null because there is no value to hand back.
     */
    private Unit onBackAction(boolean backToRecordList) {
        if (backToRecordList) activity.onBackPressed();
        return null;
    }

    @Override
    public void showReviews(List<ReviewInfo> reviews) {
        // Skipped unless isAdded() holds; updates reach only a ReviewsFragment found by its tag.
        if (!isAdded()) return;
        // The tag matches because showChildFragment tags each child with its class name.
        final Fragment f = getChildFragmentManager().findFragmentByTag(ReviewsFragment.class.getName());
        if (f instanceof ReviewsFragment) {
            ((ReviewsFragment) f).updateReviews(reviews);
        }
    }


    @Override
    public void onFollowAuthor(String id) {
        // Both follow calls are dropped while no detail child exists.
        if (detailFragment != null) detailFragment.onFollowAuthor(id);
    }


    @Override
    public void onUnfollowAuthor(String id) {
        if (detailFragment != null) detailFragment.onUnfollowAuthor(id);
    }

    @Override
    public void showErrorState() {
        // Guarded by isAdded only, not by a null check on the field.
        if (isAdded()) detailFragment.showErrorState();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the context implements RecordHost.
        host = (RecordHost) context;
        detailFragment = RecordDetailFragment.newInstance();
        try {
            // Failures here are logged to analytics instead of rethrown, so attach still
            // completes.
            navigationViewModel =
                    new ViewModelProvider(requireActivity())
                            .get(NavigationViewModel.class);
        } catch (Exception e) {
            ServiceLocator.get(AnalyticsTracker.class).logException(new Throwable("recordfragment onAttach exception " + e.getMessage()));
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Whenever a detail child exists, its answer is final and super is not consulted.
        if (detailFragment != null) return detailFragment.onOptionsItemSelected(item);
        return super.onOptionsItemSelected(item);
    }
}
