/*
 * Runs the search screen: a toolbar search field, a recent-search history panel, a suggestions
 * list, a not-found panel and a tabbed pager, all driven by a SearchPresenter that calls back
 * through the SearchView methods. Toolbar events arrive through ToolbarSearchListener methods and
 * are forwarded to the presenter. The presenter answers by showing suggestions, results, errors or
 * loading state. The flags historyShown, notFoundShown and needsReload are shared across these
 * callbacks to decide which panel is visible, what back does and whether onResume or
 * onHiddenChanged asks for fresh data. The view fields are assigned in onCreateView and read
 * without null checks by most callbacks, so presenter calls must come after the view exists.
 */
package velvitro.reader.search.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.lifecycle.BaseFragment;
import util.AppUtils;

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import analytics.ScreenType;
import analytics3.AnalyticsTracker;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import views.SearchView;

import fragments.BackNavigable;
import fragments.SplitFragment;

import androidx.appcompat.app.AppCompatActivity;

import search.presenter.SearchPresenter;
import search.ui.FilterPagerAdapter;
import search.ui.SuggestAdapter;

import java.util.Map;

import velvitro.reader.search.model.dao.SearchFilter;
import velvitro.reader.search.model.dao.SearchFilterValue;
import velvitro.reader.search.model.dao.SearchResults;
import velvitro.reader.search.view.searchResult.bundle.SearchResultParameters;
import velvitro.reader.search.view.widgets.SearchFilterTypeView;
import velvitro.reader.search.view.widgets.ToolbarSearchView;
import velvitro.reader.cyraVel.view.intent.AddCyraVelIntent;

import app.di.ServiceLocator;

import app.preferences.PreferencesManager;
import app.preferences.ViewExtensionsKt;

/**
 * One instance is both the presenter's view and the toolbar's listener, so the same object
 * receives user input and presenter callbacks.
 */
public class SearchViewFragment extends BaseFragment implements SearchView, ToolbarSearchView.ToolbarSearchListener {

    private FrameLayout errorContainer;
    private FrameLayout mainFrameLayout;
    private View disconnectionView;
    View navView;
    View loadingView;
    ConstraintLayout searchAllLayout;
    private ListView suggestionsList;
    FrameLayout searchViewContainer;

    SearchFilterTypeView filterTypeView;
    MotionLayout motionLayout;
    View backgroundView;
    ToolbarSearchView toolbarSearch;
    ViewPager2 viewPager;
    TabLayout tabLayout;
    FilterPagerAdapter searchAdapter;
    ProgressBar loadingProgress;
    AppCompatTextView experiencesText;
    ConstraintLayout experiencesLayout;
    View searchHistoryView;
    RecyclerView searchHistoryRecycler;
    private View notFoundView;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    AppCompatButton clearAllButton;
    AppCompatTextView recentSearchesTitle;
    private SearchPresenter presenter;


    /**
     * Both start empty and change only when a type is picked in filterTypeView; filterType then
     * goes with every submitted search and into SearchResultParameters.
     */
    private String filterType = "";
    private String filterValue = "";
    /**
     * Stays null until the first onSearchTextChanged call, and showSuggestions calls isEmpty on
     * it, so suggestions must follow at least one text change.
     */
    private String query;
    private SearchResultParameters searchParameters;
    /**
     * Remembers the last announced suggestion state so that accessibility announcements fire only
     * when the list switches between empty and non-empty.
     */
    private Boolean hasSuggestions = false;
    /**
     * Starts true and is set again after rotation, suggestion clicks and navigation away;
     * requestSearchData resets it to false once the presenter has been asked.
     */
    private Boolean needsReload = true;
    AnalyticsTracker eventTracker;
    /**
     * True while the history panel is in use; it changes what back does and whether
     * onLoadingFinished and onClearRequested bring panels back.
     */
    private Boolean historyShown = false;
    /**
     * Set when a visible not-found panel is cleared, so that the next onSearchModeChanged(false)
     * only hides that panel instead of leaving search mode.
     */
    private Boolean notFoundShown = false;
    /**
     * Final and assigned in the constructor because activity-result registration has to happen
     * before the fragment is created.
     */
    private final ActivityResultLauncher<Intent> speechLauncher;
    /**
     * The class name serves as the key for stored result parameters in openSearchResults.
     */
    private String tag = SearchViewFragment.class.getName();

    public SearchViewFragment() {
        super();
        eventTracker = ServiceLocator.get(AnalyticsTracker.class);
        // Speech results come back through onSpeechResult, which copies the first recognized
        // phrase into the toolbar.
        speechLauncher = registerForActivityResult(new StartActivityForResult(), this::onSpeechResult);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change re-navigates to the search destination and marks the data for
        // reload.
        NavHostFragment.findNavController(this).navigate(es.velvitro.digcomp.R.id.searchFragment);
        needsReload = true;
        // isHidden() is checked before scheduling the refresh; when it is true the delayed onHiddenChanged(false)
        // call is skipped.
        if (this.isHidden()) {
            return;
        }
        // After one second, refreshAfterRotation replays onHiddenChanged(false), which reloads
        // data or shows the disconnection view.
        new Handler().postDelayed(this::refreshAfterRotation, 1000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The outer layout holds the error, loading and container views; the search content is
        // inflated separately below and added into mainFrameLayout as its first child, which
        // setMainContentVisible relies on.
        View view = inflater.inflate(es.velvitro.digcomp.R.layout.fragment_main_item, container, false);
        errorContainer = view.findViewById(es.velvitro.digcomp.R.id.container_error_view);
        // Inflated once without attaching; showDisconnectionView later places this same instance
        // inside errorContainer.
        disconnectionView = LayoutInflater.from(hostActivity).inflate(es.velvitro.digcomp.R.layout.view_disconnection, container, false);

        mainFrameLayout = view.findViewById(es.velvitro.digcomp.R.id.main_framelayout);
        // Looked up on the activity, not the fragment; setBottomNavVisible changes it only when it
        // is a BottomNavigationView.
        navView = requireActivity().findViewById(es.velvitro.digcomp.R.id.nav_view);
        View root = LayoutInflater.from(hostActivity).inflate(es.velvitro.digcomp.R.layout.fragment_search, null, false);
        // The lookups below run on view after root is attached inside it, so findViewById can
        // reach IDs from both inflated layouts.
        mainFrameLayout.addView(root);
        this.setHasOptionsMenu(true);

        loadingView = view.findViewById(es.velvitro.digcomp.R.id.loading_view);
        searchViewContainer = view.findViewById(es.velvitro.digcomp.R.id.search_view_container);

        filterTypeView = view.findViewById(es.velvitro.digcomp.R.id.searchFilterTypeView);
        motionLayout = view.findViewById(es.velvitro.digcomp.R.id.motion_search);
        backgroundView = view.findViewById(es.velvitro.digcomp.R.id.backgroundSearch);
        toolbarSearch = view.findViewById(es.velvitro.digcomp.R.id.toolBarSearch);
        viewPager = view.findViewById(es.velvitro.digcomp.R.id.viewPagerSearch);
        tabLayout = view.findViewById(es.velvitro.digcomp.R.id.tab_layout);
        loadingProgress = view.findViewById(es.velvitro.digcomp.R.id.loadingViewPager);
        experiencesText = view.findViewById(es.velvitro.digcomp.R.id.txtExperiences);

        searchHistoryView = view.findViewById(es.velvitro.digcomp.R.id.search_history_view_container);
        searchHistoryRecycler = view.findViewById(es.velvitro.digcomp.R.id.search_history_recycler_view);
        clearAllButton = view.findViewById(es.velvitro.digcomp.R.id.clear_all_button);
        recentSearchesTitle = view.findViewById(es.velvitro.digcomp.R.id.recent_searches_title);

        // Tapping the dimmed background toggles the toolbar's expanded state, which is also how
        // the filter menu gets closed.
        backgroundView.setOnClickListener(this::clearSearchInput);

        searchAllLayout = view.findViewById(es.velvitro.digcomp.R.id.search_all);
        searchAllLayout.setOnClickListener(this::onBrowseCatalogClick);
        ViewExtensionsKt.setAccessibilityAction(searchAllLayout, getString(es.velvitro.digcomp.R.string.SEARCH));

        experiencesLayout = view.findViewById(es.velvitro.digcomp.R.id.experiences);
        experiencesLayout.setOnClickListener(this::onBrowseExperiencesClick);
        ViewExtensionsKt.setAccessibilityAction(experiencesLayout, getString(es.velvitro.digcomp.R.string.SEARCH));


        // Must run after searchHistoryView is assigned, because it attaches the clear-all listener
        // through that view.
        setupNotFoundView(inflater, container);

        // Created only after the views exist, since the next lines query it for the toolbar's
        // enabled state.
        presenter = new SearchPresenter(this);

        toolbarSearch.setToolBarSearch(this);
        toolbarSearch.setEnabledState(presenter.isDefaultOrLibrary());
        // getContext() can be null, so the resource check is guarded; when the flag hides the toolbar the
        // listener set above still remains.
        if (getContext() != null && getContext().getResources().getBoolean(es.velvitro.digcomp.R.bool.hiddenToolbarSearch)) {
            toolbarSearch.setVisibility(View.GONE);
        } else {
            toolbarSearch.setToolBarSearch(this);
        }

        // The pager neither saves nor restores its own state; showSearchPages rebuilds the adapter
        // from the presenter.
        viewPager.setSaveEnabled(false);

        // Picking a filter type updates the toolbar icon and label, stores type and value for
        // later searches, and passes them to the presenter.
        filterTypeView.setFloatingSearchType(new SearchFilterTypeView.FloatingSearchTypeListener() {
            @Override
            public void onTypeSelected(String type, String value, Drawable icon, String label) {
                toolbarSearch.setSearchType(icon, label);
                filterType = type;
                filterValue = value;
                presenter.setLibrary(type, value);
            }

            @Override
            public void onCloseClicked() {
                toolbarSearch.toggleExpanded();
            }
        });
        // With history open, back closes the search; otherwise it pops the navigation stack and
        // then lets handleBack close secondary fragments or clear the suggestion and not-found
        // panels.
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (historyShown) {
                    toolbarSearch.closeSearch();
                } else {
                    NavHostFragment.findNavController(SearchViewFragment.this).popBackStack();
                    handleBack();
                }
            }
        };

        // Bound to the view lifecycle owner, so the callback is removed automatically when the
        // view is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), onBackPressedCallback);
        // Kept in a field so onDestroyView can remove the same listener instance from the root
        // view's tree observer.
        layoutListener = this::updateBottomNavVisibility;
        view.getRootView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        hostActivity.setStatusBarColor(getResources().getColor(es.velvitro.digcomp.R.color.color_02));
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // getView() is still non-null here because super.onDestroyView has not run yet; detaching
        // the adapter and showing the nav bar keeps neither tied to a destroyed view.
        getView().getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        viewPager.setAdapter(null);
        setBottomNavVisible(true);
        super.onDestroyView();
    }

    /**
     * Runs on every global layout of the root view and hides the bottom bar while the soft
     * keyboard is shown; the context check skips it once detached.
     */
    private void updateBottomNavVisibility() {
        if (getContext() != null) {
            setBottomNavVisible(!AppUtils.isKeyboardShown());
        }
    }

    private void resetSuggestions() {
    }

    private void setBottomNavVisible(boolean visible) {
        if (navView != null && navView instanceof BottomNavigationView) {
            navView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The parameter means hidden: true hides the main content and hides its whole subtree from
     * accessibility; false shows it and refreshes the title.
     */
    protected void setMainContentVisible(boolean hidden) {
        if (mainFrameLayout != null) {
            mainFrameLayout.getChildAt(0).setImportantForAccessibility(hidden ? View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS : View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            mainFrameLayout.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
        if (!hidden) {
            refreshTitleState();
        }
    }

    protected boolean hasSecondaryFragment() {
        // isAdded is checked first because the child fragment manager must not be used before the
        // fragment is attached.
        return isAdded() && getChildFragmentManager().findFragmentById(es.velvitro.digcomp.R.id.secondary_framelayout) != null && getChildFragmentManager().findFragmentById(es.velvitro.digcomp.R.id.secondary_framelayout).isAdded();
    }

    /**
     * Example: counts 3, 3, 0 arriving in that order announce "suggestions", then nothing, then
     * "no suggestions", because each branch flips hasSuggestions.
     */
    private void announceSuggestionsState(boolean isEmpty) {
        if (isAdded()) {
            if (isEmpty && hasSuggestions) {
                hasSuggestions = false;
                suggestionsList.announceForAccessibility(getString(es.velvitro.digcomp.R.string.ACCESSIBILITY_NO_SEARCH_SUGGESTIONS));
            } else if (!isEmpty && !hasSuggestions) {
                hasSuggestions = true;
                suggestionsList.announceForAccessibility(getString(es.velvitro.digcomp.R.string.ACCESSIBILITY_SEARCH_SUGGESTIONS));
            }
        }
    }

    private void setupNotFoundView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching; showNotFound adds it to searchViewContainer when a search
        // finds nothing.
        notFoundView = inflater.inflate(es.velvitro.digcomp.R.layout.layout_search_not_found_with_add_suggest_view, container, false);

        // The confirm button opens the add-suggestion screen with the presenter's last search
        // parameters; the decline button hides only the included prompt section.
        notFoundView.findViewById(es.velvitro.digcomp.R.id.add_suggest_button_ok).setOnClickListener(this::openAddSuggest);
        notFoundView.findViewById(es.velvitro.digcomp.R.id.add_suggest_button_no).setOnClickListener(this::hideAddSuggest);

        searchHistoryView.findViewById(es.velvitro.digcomp.R.id.clear_all_button).setOnClickListener(this::clearAllHistory);
    }

    private void openAddSuggest(View view) {
        new AddCyraVelIntent(hostActivity, presenter.getLastParameters()).startForResult();
    }

    private void hideAddSuggest(View view) {
        notFoundView.findViewById(es.velvitro.digcomp.R.id.include).setVisibility(View.GONE);
    }

    private void clearAllHistory(View view) {
        presenter.resetSearch();
    }

    @Override
    public void reloadSearchPages() {
        onLoadingFinished();
        showSearchPages();

    }

    @Override
    public void showSearchPages() {
        // Presenter callbacks can arrive after detach; without this check the child fragment
        // manager below would be used on a fragment that is not attached.
        if (!isAdded()) {
            return;
        }
        // The adapter is built once per view, and onDestroyView clears it; later calls keep the
        // same adapter and only re-attach the tab mediator.
        if (viewPager.getAdapter() == null) {
            searchAdapter = presenter.getTabsManager(getChildFragmentManager(), getLifecycle());
            viewPager.setAdapter(searchAdapter);
        }
        new TabLayoutMediator(tabLayout, viewPager, this::configureTab).attach();
        loadingProgress.setVisibility(View.GONE);
    }

    @Override
    public String getSearchText() {
        // Returns an empty string before the toolbar has been looked up.
        return toolbarSearch != null ? toolbarSearch.getSearchText() : "";
    }


    /**
     * Tab titles come from searchAdapter, which showSearchPages assigns before any mediator is
     * attached.
     */
    private void configureTab(TabLayout.Tab tab, int position) {
        tab.setText(searchAdapter.getPageTitle(position));
    }

    public void showHistory() {
        // The flag is set even when not added, so later callbacks still treat the screen as in
        // history mode.
        historyShown = true;
        if (isAdded()) {
            searchHistoryView.setVisibility(View.VISIBLE);
            experiencesLayout.setVisibility(View.GONE);
            searchAllLayout.setVisibility(View.GONE);
            notFoundView.setVisibility(View.GONE);
            toolbarSearch.setBackButtonVisible(true);
            // With no recent searches, the title and clear-all button are hidden; otherwise the
            // recycler gets a vertical layout manager and a fresh adapter from the presenter on
            // each call.
            if (!presenter.hasRecentSearches()) {
                recentSearchesTitle.setVisibility(View.GONE);
                clearAllButton.setVisibility(View.GONE);
            } else {
                recentSearchesTitle.setVisibility(View.VISIBLE);
                clearAllButton.setVisibility(View.VISIBLE);
                searchHistoryRecycler.setNestedScrollingEnabled(false);
                searchHistoryRecycler.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
                searchHistoryRecycler.setAdapter(presenter.getRecentAdapter());
            }
        }
    }

    public void hideHistory() {
        historyShown = false;
        searchHistoryView.setVisibility(View.GONE);
        searchViewContainer.setVisibility(View.GONE);
        // The experiences entry is shown again only if the presenter reports a library; otherwise
        // its visibility is left as it was.
        if (presenter.isLibraryAvailable()) {
            experiencesLayout.setVisibility(View.VISIBLE);
        }
        searchAllLayout.setVisibility(View.VISIBLE);
        toolbarSearch.setBackButtonVisible(false);

    }

    private void showLoadingView() {
        this.setLoadingVisible(false);
    }

    // Passing true hides the loading view
    private void setLoadingVisible(boolean hidden) {
        loadingView.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    public void showDisconnectionView() {
        showViewLater(disconnectionView);
    }

    private void showViewLater(View disconnectionView) {
        // The error view is placed through runOnUiThread, so showDisconnectionView can be called
        // from a non-UI thread.
        runOnUiThread(() -> showErrorView(disconnectionView));
    }

    private void onSuggestionClicked(AdapterView<?> adapterView, View view, int i, long l) {
        // The clicked list position goes to the presenter, and the flag makes the next resume
        // reload data.
        needsReload = true;
        presenter.onSuggestionClicked(i);
    }

    public void hideErrorView() {
        errorContainer.removeAllViews();
        errorContainer.setVisibility(View.GONE);
    }

    private void showErrorView(View view) {
        // Any previous error view is removed first so only one is shown, and bringToFront draws it
        // above its siblings.
        errorContainer.removeAllViews();
        errorContainer.addView(view);
        errorContainer.setVisibility(View.VISIBLE);
        errorContainer.bringToFront();

    }

    private void onSpeechResult(ActivityResult result) {
        // Only RESULT_OK is handled; the first recognized phrase replaces the toolbar text, and
        // onFilterRequested requests just one result.
        if (result.getResultCode() == Activity.RESULT_OK) {
            toolbarSearch.setSearchText(result.getData()
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                    .get(0));
        }
    }

    private void showSearchBackground() {
        backgroundView.setVisibility(View.VISIBLE);
        // Focus moves to the filter menu while it is open and is cleared when it closes.
        filterTypeView.requestFocus();
    }

    private void hideSearchBackground() {
        backgroundView.setVisibility(View.GONE);
        filterTypeView.clearFocus();
    }

    private void refreshAfterRotation() {
        // The call runs one second after rotation, so it is skipped if the fragment has been
        // removed by then.
        if (isAdded()) {
            this.onHiddenChanged(false);
        }
    }

    private void clearSearchInput(View v) {
        toolbarSearch.toggleExpanded();
    }

    private void onBrowseCatalogClick(View view) {
        // Each browse action records its analytics event before asking the presenter for the
        // catalog or all collections.
        eventTracker.track("EVENT_BROWSE_CATALOG");
        presenter.clearSearch();
    }

    private void onBrowseExperiencesClick(View view) {
        eventTracker.track("EVENT_BROWSE_EXPERIENCES");
        presenter.searchAllCollections();
    }

    @Override
    public void showExperiences(String libraryCustomName) {
        experiencesLayout.setVisibility(View.VISIBLE);
        // libraryCustomName must be non-null; an empty name falls back to the default experiences
        // label.
        if (!libraryCustomName.isEmpty()) {
            experiencesText.setText(libraryCustomName);
        } else {
            experiencesText.setText(getString(es.velvitro.digcomp.R.string.REUSABLE_KEY_LEARNING_EXPERIENCES));
        }
    }

    @Override
    public void onSearchModeChanged(boolean active) {
        // Entering search mode hides the bottom bar and opens history; leaving it either dismisses
        // a pending not-found panel or restores the nav bar and the normal layout.
        if (active) {
            setBottomNavVisible(false);
            showHistory();
        } else {
            if (notFoundShown) {
                notFoundShown = false;
                notFoundView.setVisibility(View.GONE);
            } else {
                setBottomNavVisible(true);
                hideHistory();
            }
        }
    }

    @Override
    public void onConnectionLost() {
        showDisconnectionView();
        // Passing true hides the spinner while the disconnection view is shown.
        setLoadingVisible(true);
    }

    @Override
    public void onHistoryRequested() {
        showHistory();
    }

    @Override
    public void onLoadingStarted() {
        runOnUiThread(this::showLoadingView);
    }

    @Override
    public void onLoadingFinished() {
        setLoadingVisible(true);
        // The search-all entry is kept hidden while history is open, because showHistory hides it.
        if (!historyShown) {
            searchAllLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String message) {
        super.showError(message);
        setLoadingVisible(true);
    }

    @Override
    public void onSearchTextChanged(CharSequence text) {
        query = text.toString();
        // Four characters is the threshold: "abc" clears the suggestion area through
        // onClearRequested, and "abcd" goes to the presenter as a query.
        if (text.length() >= 4) {
            presenter.onQueryTyped(text.toString());
        } else {
            if (text.toString().isEmpty() || text.length() < 4) {
                onClearRequested();
            }
        }
    }

    @Override
    public void openSearchTerm(String term) {
        // The keyboard is hidden before navigating to the record graph with the term, the result
        // screen type and no other options.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        NavHostFragment.findNavController(SearchViewFragment.this).navigate(SearchFragmentDirections.Companion.actionSearchFragmentToRecordNavGraph(term, ScreenType.RESULT_NAV.getTypeRegister(), null, null, false,false,  null));
        needsReload = true;
    }

    @Override
    public void onBrowseCatalogRequested() {
        presenter.clearSearch();
    }

    @Override
    public void showSuggestions() {
        // An open not-found panel is not replaced by suggestions.
        if (notFoundView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (query.isEmpty()) {
            onClearRequested();
        } else {
            searchHistoryView.setVisibility(View.GONE);
            searchViewContainer.removeAllViews();
            searchViewContainer.setVisibility(View.VISIBLE);
            SuggestAdapter suggestAdapter = presenter.getSuggestAdapter();
            // A new ListView is built for each call and replaces the container's content;
            // suggestion clicks go to onSuggestionClicked.
            suggestionsList = new ListView(hostActivity);
            suggestionsList.setAdapter(suggestAdapter);
            suggestionsList.setDivider(null);
            suggestionsList.setOnItemClickListener(this::onSuggestionClicked);
            searchViewContainer.addView(suggestionsList);
            suggestionsList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener sets the list height to its measured height times its item
                    // count (for example 48 px and 5 items give 240 px), then removes itself
                    // before requesting a new layout.
                    if (suggestionsList.getMeasuredHeight() != suggestionsList.getMeasuredHeight() * suggestionsList.getCount()) {
                        suggestionsList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        suggestionsList.getLayoutParams().height = suggestionsList.getMeasuredHeight() * suggestionsList.getCount();
                        suggestionsList.requestLayout();
                    }

                }
            });
            announceSuggestionsState(suggestAdapter.getCount() == 0);
        }
    }

    @Override
    public void onFilterMenuToggled(boolean show) {
        if (show) {
            eventTracker.track("EVENT_SEARCH_FILTER_MENU");
            // The keyboard is closed before the motion transition opens the filter menu;
            // background changes are posted so they run after the current message on the UI
            // thread.
            AppUtils.hideKeyboardFromActivity((AppCompatActivity) getActivity());
            motionLayout.transitionToEnd();
            backgroundView.post(this::showSearchBackground);
        } else {
            motionLayout.transitionToStart();
            backgroundView.post(this::hideSearchBackground);
        }
    }

    @Override
    public void showSearchResults(String searchKey, String limitPeriod, SearchFilterValue periodFilter, String collectionTitle, SearchResults results, SearchFilter category, boolean exactQuotesInSearch, boolean hasSubTypeFilters, boolean hasAvailableFormats, Map<SearchFilter, SearchFilterValue> facetFilters, Pair<String, String> sortBy) {
        setLoadingVisible(true);
        notFoundView.setVisibility(View.GONE);
        // filterType comes from the field, not from the presenter, so it reflects the last filter
        // type picked in this fragment.
        searchParameters = new SearchResultParameters(searchKey, limitPeriod, periodFilter, collectionTitle, facetFilters, results, category, filterType, exactQuotesInSearch, hasSubTypeFilters, hasAvailableFormats, sortBy);
        if (isAdded() && getActivity() != null) {
                // The parameters are stored before navigating, because the result screen is given
                // only this class name as its argument. An IllegalArgumentException from either
                // step is caught and ignored, and needsReload is still set.
                try {
                    openSearchResults(searchParameters);
                    NavHostFragment.findNavController(this).navigate(SearchFragmentDirections.Companion.actionSearchFragmentToSearchResultFragment(SearchViewFragment.class.getName(), true));
                } catch (IllegalArgumentException e) {
                }
        }
        needsReload = true;
    }

    private void openSearchResults(SearchResultParameters searchResultParameters) {
        PreferencesManager preferencesManager = ServiceLocator.inject(PreferencesManager.class).getValue();
        // Any earlier parameters under the same tag are removed before the new ones are written.
        preferencesManager.removeSearchResultParameters(tag);
        preferencesManager.setSearchResultParameters(searchResultParameters, tag);
    }

    @Override
    public void showNotFound(boolean hasSubTypes) {
        setLoadingVisible(true);
        searchViewContainer.removeAllViews();
        searchViewContainer.setVisibility(View.VISIBLE);
        searchHistoryView.setVisibility(View.GONE);
        // hasSubTypes decides whether the included add-suggestion prompt appears inside the
        // not-found panel.
        notFoundView.findViewById(es.velvitro.digcomp.R.id.include).setVisibility(hasSubTypes ? View.VISIBLE : View.GONE);
        notFoundView.setVisibility(View.VISIBLE);
        searchViewContainer.addView(notFoundView);
        toolbarSearch.clearFocus();
    }

    public boolean handleBack() {
        // Secondary fragments are closed first. Otherwise back is consumed only when the container
        // shows the not-found panel or the suggestions list, and it then clears that panel.
        if (hasSecondaryFragment()) {
            popSecondaryFragments();
            return true;
        }
        if (searchViewContainer.getChildAt(0) != notFoundView && searchViewContainer.getChildAt(0) != suggestionsList) {
            return false;
        }
        onClearRequested();
        return true;
    }

    @Override
    public void onClearRequested() {
        // Clearing a visible not-found panel sets notFoundShown, so the next exit from search mode
        // only hides the panel instead of leaving search mode.
        if (notFoundView.getVisibility() == View.VISIBLE && searchViewContainer.getChildAt(0) == notFoundView) {
            resetSuggestions();
            notFoundShown = true;
        }
        searchViewContainer.removeAllViews();
        searchViewContainer.setVisibility(View.GONE);
        // In history mode the history panel is shown again after the container is emptied.
        if (historyShown) {
            showHistory();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Restores the bottom bar and collapses filters so nothing stays hidden or expanded while
        // the screen is away.
        setBottomNavVisible(true);
        presenter.collapseAllFilters();
        toolbarSearch.onHostPaused();
    }

    @Override
    public void onResume() {
        super.onResume();
        // While a secondary fragment covers the screen, none of the refresh below runs.
        if (!hasSecondaryFragment()) {
            if (searchViewContainer.getChildAt(0) != null) {
                onLoadingFinished();
            }
            if (AppUtils.isScreenReaderEnabled(requireContext())) {
                resetSuggestions();
            }
            if (AppUtils.isNetworkConnected(requireContext())) {
                hideErrorView();
                // A reload is requested when flagged or when no pages exist: needsReload false
                // with an adapter of 3 items gives false, while a null adapter gives true.
                requestSearchData(needsReload || searchAdapter == null || searchAdapter.getItemCount() == 0);
                // A non-empty search_params argument runs one search and is then removed, so later
                // resumes do not repeat it.
                if (getArguments() != null && (getArguments().getString("search_params") != null) && (!getArguments().getString("search_params").isEmpty())) {
                    presenter.searchFromUrl(getArguments().getString("search_params"));
                    getArguments().remove("search_params");
                    setArguments(getArguments());
                }
            } else {
                showDisconnectionView();
            }
        }
    }

    public void requestSearchData(boolean needsReload) {
        // The parameter shadows the field; the field is cleared before the presenter is told
        // whether to reload.
        this.needsReload = false;
        presenter.onConnectivityChanged(needsReload);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Same refresh as onResume, without the screen-reader reset or the search_params handling.
        if (!hidden && !hasSecondaryFragment()) {
            if (searchViewContainer.getChildAt(0) != null) {
                onLoadingFinished();
            }
            if (AppUtils.isNetworkConnected(requireContext())) {
                hideErrorView();
                requestSearchData(needsReload || searchAdapter == null || searchAdapter.getItemCount() == 0);
            } else {
                showDisconnectionView();
            }
        }
    }

    @Override
    public SearchResultParameters getSearchResultParameters() {
        return searchParameters;
    }

    public boolean popSecondaryFragments() {
        boolean fragmentRemoved = false;
        // Nothing is popped when no secondary fragment exists; the else branch then hides the main
        // content only if this fragment's back stack has entries.
        boolean fragmentPopped = hasSecondaryFragment();
        if (fragmentPopped) {
            Fragment parentFragmentContainer = getChildFragmentManager().findFragmentById(es.velvitro.digcomp.R.id.secondary_framelayout);
            Fragment lastVisitedFragment = parentFragmentContainer;

            Fragment topFragmentContainer = parentFragmentContainer.getChildFragmentManager().findFragmentById(es.velvitro.digcomp.R.id.secondary_framelayout);

            // Descend through nested split containers; lastVisitedFragment ends on the one above the first non-split fragment
            while (topFragmentContainer instanceof SplitFragment) {
                lastVisitedFragment = topFragmentContainer;
                topFragmentContainer = topFragmentContainer.getChildFragmentManager().findFragmentById(es.velvitro.digcomp.R.id.secondary_framelayout);
            }

            // Steps are tried in order: the fragment's own canGoBack, then its inner back stack
            // when it holds more than one fragment, then this fragment's own back stack.
            if (lastVisitedFragment instanceof BackNavigable) {
                fragmentRemoved = ((BackNavigable) lastVisitedFragment).canGoBack();
            }

            if (!fragmentRemoved && lastVisitedFragment.getChildFragmentManager().getFragments().size() > 1) {
                fragmentRemoved = lastVisitedFragment.getChildFragmentManager().popBackStackImmediate();
            }

            if (!fragmentRemoved) {
                fragmentRemoved = getChildFragmentManager().popBackStackImmediate();
                lastVisitedFragment = getChildFragmentManager().findFragmentById(es.velvitro.digcomp.R.id.secondary_framelayout);
            }

            // A fragment that is still present is told it became visible; if none remains, the
            // main content is shown again.
            if (lastVisitedFragment != null && lastVisitedFragment.isAdded()) {
                lastVisitedFragment.onHiddenChanged(false);
            } else {
                setMainContentVisible(false);
            }

        }
        else {
            setMainContentVisible(getChildFragmentManager().getBackStackEntryCount() > 0);
        }
        return fragmentRemoved;
    }
    @Override
    public void onSearchSubmitted(String term) {
        // The search uses the filter type last picked in filterTypeView, or an empty string if
        // none has been picked.
        presenter.searchText(term, filterType);
    }

    @Override
    public void onFilterRequested() {
        try {
            // Requests free-form speech recognition with a single result; if no activity can
            // handle it, an ACTION_VIEW intent opens a store listing instead.
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, "es.velvitro.digcomp");
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
            speechLauncher.launch(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.googlequicksearchbox")));
        }
    }
}
