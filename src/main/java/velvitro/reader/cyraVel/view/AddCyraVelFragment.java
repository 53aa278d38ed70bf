/*
 * Drives the suggestion search screen. It creates a CyraVelPresenter, shares it with a
 * SuggestFiltersFragment and acts as the view the presenter calls back to show results, facets,
 * counts and loading state. The first search comes from the host activity's intent, and later
 * searches come from text or voice submissions through onSearchSubmit. Filters open in the
 * activity drawer on tablets, or as a child fragment in secondary_framelayout on phones. Back
 * presses go first to the filters fragment, then through nested SplitFragments and the child back
 * stack.
 */
package velvitro.reader.cyraVel.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;

import es.velvitro.digcomp.R;

import app.lifecycle.BaseFragment;
import app.navigation.RecordLauncher;
import app.preferences.ViewExtensionsKt;
import app.cyravel.CyraVelPresenter;
import util.AppUtils;
import analytics3.AnalyticsTracker;
import fragments.BackNavigable;
import fragments.SplitFragment;
import animation.CustomAnimator;
import app.di.ServiceLocator;
import androidx.recyclerview.widget.GridLayoutManager;

import velvitro.reader.record.model.dao.Record;
import velvitro.reader.search.model.dao.SearchFilterValue;
import velvitro.reader.utils.widgets.NotTouchableLoadingView;
import velvitro.reader.utils.widgets.SearchTextView;
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView;

import compat.ColorResolver;

public class AddCyraVelFragment extends BaseFragment implements BackNavigable, CyraVelView, SearchTextView.OnSearchListener {

    /**
     * View Bindings
     **/
    RecyclerView facetsList;
    /**
     * The view fields below are bound in onCreateView and are null before it runs.
     */
    SearchTextView searchTextView;
    PaginationRecyclerView resultsList;
    TextView suggestCountText;
    NotTouchableLoadingView loadingView;
    View notFoundContainer;

    /**
     * View Containers
     **/
    private FrameLayout mainFrameLayout;

    /**
     * Actionbar Items
     **/
    private Menu optionsMenu;
    /**
     * Set in onCreateOptionsMenu; animateSearchBar shows exactly one of these two items at a time.
     */
    private MenuItem hideSearchItem;
    private MenuItem searchItem;

    /**
     * Presenter
     **/
    private CyraVelPresenter suggestPresenter;

    /**
     * Child fragments
     **/
    private SuggestFiltersFragment filtersFragment;

    /**
     * Set in onAttach by a cast, so attaching to any other activity throws ClassCastException.
     */
    private AddCyraVelActivity suggestActivity;
    private final AnalyticsTracker tracker = ServiceLocator.get(AnalyticsTracker.class);
    /**
     * Uses two columns on tablets and one elsewhere. It is attached to the results list only the
     * first time showLoading runs.
     */
    private GridLayoutManager resultsLayoutManager;

    /**
     * Picks the first search from the launching intent. A non-empty collections extra runs a query
     * search. Any other extras run a subject filter with the search word and filter value, either
     * of which may be null. An intent with no extras runs an empty text search. For example,
     * collections set to "" falls through to filterBySubject.
     */
    private void handleSearchIntent(Intent intent) {
        if (intent.getExtras() != null) {
            String collections = intent.getStringExtra("extra_intent_search_parameters_collections");
            String searchWord = intent.getStringExtra("extra_intent_search_parameters_search_word");
            SearchFilterValue filterValue = intent.getParcelableExtra("extra_intent_search_parameters_search_filter_value");
            if ((collections != null && !collections.isEmpty())) {
                suggestPresenter.searchWithQuery(intent.getStringExtra("extra_intent_search_parameters_collections"));
            } else {
                suggestPresenter.filterBySubject(searchWord, filterValue);
            }
        } else {
            suggestPresenter.search("");
        }
    }

    private void showSuggestCount(int suggestCount) {
        suggestCountText.setText(String.valueOf(suggestCount));


    }

    /**
     * Logs the tap and then finishes the host activity, leaving this screen.
     */
    private void onSuggestionsButtonClick(View v) {
        tracker.trackEvent("EVENT_OPL_SUGGESTIONS_BUTTON");
        requireActivity().finish();
    }

    /**
     * A true argument hides the loading view and false shows it.
     */
    private void setLoadingVisible(boolean loading) {
        loadingView.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    /**
     * Runs as the slide animation starts. Collapsing clears the typed text, and expanding makes
     * the view visible first so it can be seen sliding back.
     */
    private void updateSearchText(boolean show) {
        if (show) {
            searchTextView.setSearchEditText("");
        } else {
            searchTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs when the slide ends, removing the collapsed bar from layout.
     */
    private void hideSearchView(boolean show) {
        if (show) {
            searchTextView.setVisibility(View.GONE);
        }
    }

    /**
     * A true argument collapses the bar: the search item replaces the hide item and the bar slides
     * up by its own height. For example, a 120 px tall bar moves to a translationY of -120, and
     * expanding moves it back to 0.
     */
    private void animateSearchBar(boolean enable) {
        hideSearchItem.setVisible(!enable);
        searchItem.setVisible(enable);

        searchTextView.animate()
                .withStartAction(() -> updateSearchText(enable))
                .withEndAction(() -> hideSearchView(enable))
                .translationY(enable ? -searchTextView.getHeight() : 0)
                .start();
    }

    /**
     * Tablets show the filters in the activity drawer. Phones push them as a child screen tagged
     * with the class name, which is also its back stack name.
     */
    private void showFilters() {
        tracker.trackEvent("EVENT_OPL_FILTERS_BAR");
        if (AppUtils.isTablet()) {
            ((AddCyraVelActivity) activity).showFilters(filtersFragment);
        } else {
            openSecondaryFragment(filtersFragment, SuggestFiltersFragment.class.getName());
        }
    }

    /**
     * Posting to the view's queue defers the animation until after the current call, such as
     * onCreateView, has returned.
     */
    private void setSearchVisible(boolean show) {
        searchTextView.post(() -> animateSearchBar(show));
    }

    private void setupTitle() {
        setTitle(getString(R.string.CONTENT_SUGGESTIONS_TITLE));
        setTitleColor(ColorResolver.getColor(getContext(), R.color.color_113));
        ViewExtensionsKt.setBackButton(activity, R.drawable.i_close_24_suggest);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Keeps the typed activity reference, which hideLoading uses to close the drawer.
        suggestActivity = (AddCyraVelActivity) context;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items other fragments added, so only this screen's menu shows.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.add_suggest_purchase, menu);

        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // mutate gives each icon its own drawable state, so the tint does not spread to other
            // users of the same drawable.
            item.getIcon().mutate().setColorFilter(ColorResolver.getColor(activity, R.color.color_113), PorterDuff.Mode.SRC_IN);
        }

        optionsMenu = menu;
        hideSearchItem = menu.findItem(R.id.action_hide_search);
        searchItem = optionsMenu.findItem(R.id.action_search);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main_item, container, false);
        mainFrameLayout = v.findViewById(R.id.main_framelayout);

        // The filter layout becomes the first child of main_framelayout, which is the child
        // setSecondaryVisible changes for accessibility.
        View filterLayout = LayoutInflater.from(activity).inflate(R.layout.fragment_add_suggest_purchase_layout, null,
                false);

        mainFrameLayout.addView(filterLayout);
        setHasOptionsMenu(true);

        facetsList = v.findViewById(R.id.facets_list);
        searchTextView = v.findViewById(R.id.search_suggest_record);
        resultsList = v.findViewById(R.id.search_result_suggest_list);
        suggestCountText = v.findViewById(R.id.suggest_count_value);
        loadingView = v.findViewById(R.id.reloading_filter_view);
        notFoundContainer = v.findViewById(R.id.container_search_not_found);
        v.findViewById(R.id.container_suggest_count).setOnClickListener(this::onSuggestionsButtonClick);

        setupTitle();
        setHasOptionsMenu(true);

        searchTextView.setSearchText(this);

        // The presenter is created here and handed to the filters fragment, whose setPresenter
        // registers it as the presenter's listener.
        suggestPresenter = new CyraVelPresenter(this);
        filtersFragment = SuggestFiltersFragment.newInstance();
        filtersFragment.setPresenter(suggestPresenter);
        resultsLayoutManager = new GridLayoutManager(getContext(), AppUtils.isTablet() ? 2 : 1);

        // Collapse search box
        setSearchVisible(true);

        // Runs last, because the intent search needs the presenter created above.
        handleSearchIntent(activity.getIntent());

        return v;
    }

    /**
     * True only while this fragment is added and an added fragment occupies secondary_framelayout.
     */
    protected boolean hasSecondaryFragment() {
        return isAdded() &&
                getChildFragmentManager().findFragmentById(R.id.secondary_framelayout) != null &&
                getChildFragmentManager().findFragmentById(R.id.secondary_framelayout).isAdded();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each branch falls through to the superclass, whose return value is passed back
        // unchanged.
        switch (item.getItemId()) {
            case R.id.action_hide_search:
                setSearchVisible(true);
                break;

            case R.id.action_add_suggest_purchase_filter:
                showFilters();
                break;

            case R.id.action_search:
                tracker.trackEvent("EVENT_OPL_SEARCH");
                setSearchVisible(false);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The first secondary screen hides the main content. A later one instead hides the current
     * secondary view's descendants from accessibility, so focus lands on the new screen stacked
     * above it.
     */
    protected void openSecondaryFragment(Fragment fragment, String tag) {
        if (!hasSecondaryFragment()) {
            setSecondaryVisible(true);
        } else {
            getChildFragmentManager().findFragmentById(R.id.secondary_framelayout).getView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }

        // Leaves without a transaction when the fragment is detached; the visibility change above
        // has already run.
        if (!isAdded()) return;

        // Begin fragment transaction
        getChildFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_right)
                .add(R.id.secondary_framelayout, fragment, tag)
                .addToBackStack(tag)
                .commit();

        // Running the transaction now lets hasSecondaryFragment see the new fragment straight
        // away.
        getChildFragmentManager().executePendingTransactions();
    }

    /**
     * A true argument removes the main content from layout and hides its first child's descendants
     * from accessibility; false restores both.
     */
    protected void setSecondaryVisible(boolean visible) {
        if (mainFrameLayout != null) {
            // Do not focus accessibility if has secondary fragment
            mainFrameLayout.getChildAt(0).setImportantForAccessibility(visible ?
                    View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS : View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            mainFrameLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Called by the activity with a voice result; the text is shown in the box and submitted as if
     * typed.
     */
    void applySearchText(String text) {
        searchTextView.setSearchEditText(text);
        onSearchSubmit(text);
    }

    /**
     * Returns whether a back step was consumed. With no secondary screen, it resyncs main
     * visibility with the back stack count and returns false. Otherwise it drills through nested
     * SplitFragments to the deepest fragment and tries that fragment's canGoBack, then its own
     * child back stack, then this fragment's back stack.
     */
    public boolean popSecondaryFragment() {
        Fragment currentFragment;

        if (hasSecondaryFragment())
            currentFragment = getChildFragmentManager().findFragmentById(R.id.secondary_framelayout);
        else {
            setSecondaryVisible(getChildFragmentManager().getBackStackEntryCount() > 0);
            return false;
        }

        Fragment nextFragment = currentFragment.getChildFragmentManager().findFragmentById(R.id.secondary_framelayout);

        // Nested drill
        while (nextFragment instanceof SplitFragment) {
            currentFragment = nextFragment;
            nextFragment = nextFragment.getChildFragmentManager().findFragmentById(R.id.secondary_framelayout);
        }


        boolean handled;

        if (currentFragment instanceof BackNavigable)
            handled = ((BackNavigable) currentFragment).canGoBack();
        else
            handled = false;

        // Pop from nested fragment manager
        if (!handled && currentFragment.getChildFragmentManager().getFragments().size() > 1)
            handled = currentFragment.getChildFragmentManager().popBackStackImmediate();

        // Pop or show appropriate secondary fragment
        if (!handled) {
            handled = getChildFragmentManager().popBackStackImmediate();
            currentFragment = getChildFragmentManager().findFragmentById(R.id.secondary_framelayout);
        }

        // If a secondary fragment is still shown, it is told it is visible again; otherwise the
        // main content returns.
        if (currentFragment != null && currentFragment.isAdded()) {
            currentFragment.onHiddenChanged(false);
        } else
            setSecondaryVisible(false);

        return handled;
    }

    @Override
    public void setSuggestCount(int suggestCount) {
        // View.post runs the update on the main thread, whatever thread the presenter calls from.
        suggestCountText.post(() -> showSuggestCount(suggestCount));
    }

    @Override
    public String getTitle() {
        return super.getTitle();
    }

    @Override
    public void hideLoading() {
        suggestActivity.closeFilterDrawer();
    }

    /**
     * The filters fragment decides first, because it can step back from a value list or reset
     * filters. Only when it declines is a secondary screen popped. The activity finishes only when
     * this returns false.
     */
    @Override
    public boolean canGoBack() {
        if (filtersFragment != null && filtersFragment.isAdded()) {
            boolean handled = filtersFragment.handleBackPress();

            if (!handled)
                handled = popSecondaryFragment();

            return handled;
        } else {
            return popSecondaryFragment();
        }
    }

    @Override
    public void onSearchSubmit(String text) {
        suggestPresenter.searchByText(text);
        setSearchVisible(true);
    }

    /**
     * The result is ignored; the effect is the same back step as canGoBack, which can close the
     * filters screen or reset filters.
     */
    @Override
    public void showEmptyState() {
        canGoBack();
    }

    @Override
    public void showSuggestion(Record cr) {
        RecordLauncher launcher = new RecordLauncher(requireContext(), cr, false);
        launcher.launch();
    }

    @Override
    public void showLoading() {
        // The adapter null check sets up the results list once. Facets are rebuilt from the
        // presenter on every call.
        RecyclerView.Adapter resultsAdapter = resultsList.getAdapter();

        if (resultsAdapter == null) {
            resultsList.setLayoutManager(resultsLayoutManager);
            resultsList.setAdapter(suggestPresenter.getResultsAdapter());
            resultsList.setItemAnimator(new CustomAnimator());
            DividerItemDecoration divider = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
            divider.setDrawable(ColorResolver.getDrawable(activity, R.drawable.line_divider_suggest));
            resultsList.addItemDecoration(divider);
            if (AppUtils.isTablet()) {
                DividerItemDecoration dividerTwoCols = new DividerItemDecoration(activity, DividerItemDecoration.HORIZONTAL);
                dividerTwoCols.setDrawable(ColorResolver.getDrawable(activity, R.drawable.line_divider_suggest));
                resultsList.addItemDecoration(dividerTwoCols);
            }
        }

        FlexboxLayoutManager facetsLayoutManager = new FlexboxLayoutManager(activity);
        facetsLayoutManager.setFlexDirection(FlexDirection.ROW);
        facetsLayoutManager.setJustifyContent(0);

        facetsList.setLayoutManager(facetsLayoutManager);
        facetsList.setAdapter(suggestPresenter.buildFilterView());
        facetsList.setItemAnimator(new DefaultItemAnimator());
        facetsList.setNestedScrollingEnabled(false);

        // The not-found view shows only when the results adapter is empty, and the filter action
        // is enabled only when it has items.
        notFoundContainer.setVisibility(suggestPresenter.getResultsAdapter().getItemCount() == 0 ? View.VISIBLE : View.GONE);

        if (optionsMenu != null && optionsMenu.findItem(R.id.action_add_suggest_purchase_filter) != null) {
            optionsMenu.findItem(R.id.action_add_suggest_purchase_filter).setEnabled(suggestPresenter.getResultsAdapter().getItemCount() > 0);
        }
    }

    @Override
    public void setSubmitEnabled(boolean enable) {
        // Does nothing when detached or on tablets. Otherwise it updates both loading views and
        // resets the title, which the filters screen may have changed.
        if (!isAdded() || AppUtils.isTablet()) return;
        loadingView.post(() -> setLoadingVisible(enable));
        filtersFragment.setFilterLoading(enable);
        setupTitle();
    }

}
