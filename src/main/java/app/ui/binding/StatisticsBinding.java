/*
 * Binds the statistics screen layout. Plain views are kept directly, while four included sections
 * are wrapped in their own bindings. inflate builds the layout and passes its root to bind. bind
 * finds each required view by id and throws on the first one missing. For each included section,
 * bind passes the found view to that section's own bind before moving on. Optional views are
 * looked up without a check and may stay null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.NotTouchableLoadingView;

public final class StatisticsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A nested binding for the included app bar, built from the view found by id; the same holds
     * for shareContainer, statisticsEmpty and widgetStatistics.
     */
    @NonNull
    public final AppBarBinding appBarLayout;

    @NonNull
    public final View backgroundStatistics;

    /**
     * May be null, like flMain, tabLayout and viewPager, because bind does not require them.
     */
    @Nullable
    public final NestedScrollView clMain;

    @NonNull
    public final ShareContainerBinding shareContainer;

    @Nullable
    public final LinearLayout flMain;

    @NonNull
    public final NotTouchableLoadingView loadingView;

    @NonNull
    public final MotionLayout motionView;

    @NonNull
    public final EmptyMessageBinding statisticsEmpty;

    @Nullable
    public final TabLayout tabLayout;

    @Nullable
    public final ViewPager2 viewPager;

    @NonNull
    public final StatisticsBinding2 widgetStatistics;

    /**
     * The parameter containerShare is stored in the field shareContainer.
     */
    private StatisticsBinding(@NonNull ConstraintLayout rootView,
                              @NonNull AppBarBinding appBarLayout,
                              @NonNull View backgroundStatistics,
                              @Nullable NestedScrollView clMain,
                              @NonNull ShareContainerBinding containerShare,
                              @Nullable LinearLayout flMain,
                              @NonNull NotTouchableLoadingView loadingView,
                              @NonNull MotionLayout motionView,
                              @NonNull EmptyMessageBinding statisticsEmpty,
                              @Nullable TabLayout tabLayout,
                              @Nullable ViewPager2 viewPager,
                              @NonNull StatisticsBinding2 widgetStatistics) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.backgroundStatistics = backgroundStatistics;
        this.clMain = clMain;
        this.shareContainer = containerShare;
        this.flMain = flMain;
        this.loadingView = loadingView;
        this.motionView = motionView;
        this.statisticsEmpty = statisticsEmpty;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.widgetStatistics = widgetStatistics;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StatisticsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // Inflates unattached, then attaches only when asked; parent must be non-null in that
        // case.
        View root = inflater.inflate(R.layout.fragment_statistics, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StatisticsBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Each included section is first found as a plain View, and only a non-null one is
            // passed on to its binding's bind.
            id = R.id.appBarLayout;
            View appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }
            // Runs before later required views are checked, so this nested binding is discarded if
            // a view further down turns out missing.
            AppBarBinding appBinding = AppBarBinding.bind(appBarLayout);

            id = R.id.backgroundStatistics;
            View backgroundStatistics = ViewBindings.findChildViewById(rootView, id);
            if (backgroundStatistics == null) {
                break missingId;
            }

            // Views below without a null check may be absent from the layout
            NestedScrollView clMain = ViewBindings.findChildViewById(rootView, R.id.clMain);

            // The id is container_share, and the result ends up in the shareContainer field.
            id = R.id.container_share;
            View containerShare = ViewBindings.findChildViewById(rootView, id);
            if (containerShare == null) {
                break missingId;
            }
            // The root of the included section is handed over, not the screen root.
            ShareContainerBinding shareBinding = ShareContainerBinding.bind(containerShare);

            LinearLayout flMain = ViewBindings.findChildViewById(rootView, R.id.flMain);

            id = R.id.loading_view;
            NotTouchableLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.motion_view;
            MotionLayout motionView = ViewBindings.findChildViewById(rootView, id);
            if (motionView == null) {
                break missingId;
            }

            id = R.id.statistics_empty;
            View statisticsEmpty = ViewBindings.findChildViewById(rootView, id);
            if (statisticsEmpty == null) {
                break missingId;
            }
            // Wraps the empty-state section; the local name statisticsBinding holds an
            // EmptyMessageBinding, not this class.
            EmptyMessageBinding statisticsBinding = EmptyMessageBinding.bind(statisticsEmpty);

            // tabLayout and viewPager may both be null, so code that pairs them must check each
            // one.
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, R.id.tab_layout);

            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, R.id.view_pager);

            id = R.id.widgetStatistics;
            View widgetStatistics = ViewBindings.findChildViewById(rootView, id);
            if (widgetStatistics == null) {
                break missingId;
            }
            // The last required lookup; after it, every non-null field has been found.
            StatisticsBinding2 widgetBinding = StatisticsBinding2.bind(widgetStatistics);

            // The root cast fails with ClassCastException if the root is not a ConstraintLayout.
            return new StatisticsBinding((ConstraintLayout) rootView, appBinding,
                    backgroundStatistics, clMain, shareBinding, flMain, loadingView,
                    motionView, statisticsBinding, tabLayout, viewPager, widgetBinding);
        }
        // Only ids of required views reach this point, because optional lookups never assign id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
