/*
 * Shows the suggestion search's filters as a list and, when one is picked, shows its values in a
 * second list that can be narrowed by typing. Both lists share one layout and swap by visibility.
 * The fragment shares its CyraVelPresenter with the parent: setPresenter registers it as the
 * presenter's listener, and its buttons and dialog call clearView, refreshView and the presenter's
 * filter adapter. setPresenter has to run before the view is created, because setupRecyclerViews
 * reads the presenter's filter adapter. Back presses arrive through handleBackPress from the
 * parent's canGoBack.
 */
package velvitro.reader.cyraVel.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.lifecycle.BaseFragment;
import app.repository.LocalFileDataSource;
import app.cyravel.CyraVelPresenter;
import app.ui.binding.SuggestResultFilterBinding;
import app.ui.photo.StyledDialogBuilder;
import util.AppUtils;
import callbacks.SuggestFilterCallback;
import app.di.ServiceLocator;
import search.ui.FilterValuesAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;

import es.velvitro.digcomp.R;

import velvitro.reader.search.view.searchResult.SearchResultView;

public class SuggestFiltersFragment extends BaseFragment implements CyraVelView.CyraVelListener, SearchResultView.FilterView, TextWatcher {

    private SuggestResultFilterBinding binding;
    private CyraVelPresenter presenter;

    private final LocalFileDataSource localDataSource;
    /**
     * Set only when the parent fragment implements CyraVelView.
     */
    private CyraVelView suggestView;

    /**
     * Set by a reset that skips the dialog or by the reset button. handleBackPress then lets back
     * pass on phones instead of offering another reset. A view rebuild or a dialog-confirmed reset
     * clears it.
     */
    private boolean resetRequested = false;

    public static SuggestFiltersFragment newInstance() {
        return new SuggestFiltersFragment();
    }

    private void onClearClick(View v) {
        presenter.clearView();
    }

    private void onResetClick(View v) {
        resetRequested = true;
        presenter.refreshView();
    }

    /**
     * A true argument hides the loading view and false shows it.
     */
    private void setLoadingVisible(boolean loading) {
        binding.reloadingFilterView.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    /**
     * A ticked checkbox stores false through setShowDeleteConfirmation. Every filter is then
     * cleared and the presenter refreshes.
     */
    private void onDeleteFiltersConfirmed(final CheckBox checkBox, DialogInterface dialogInterface, int i) {
        if (checkBox.isChecked()) {
            localDataSource.setShowDeleteConfirmation(false);
        }

        resetRequested = false;
        presenter.getFilterAdapter().clearAllFilters();
        presenter.refreshView();
    }

    private void setupRecyclerViews() {
        if (isAdded()) {
            LinearLayoutManager filtersLayoutManager = new LinearLayoutManager(getContext());

            binding.searchFilter.setLayoutManager(filtersLayoutManager);
            binding.searchFilter.setAdapter(presenter.getFilterAdapter());
            binding.searchFilter.setItemAnimator(new DefaultItemAnimator());
        }
    }

    /**
     * The checkbox lives in an inflated layout and is captured by the accept handler. Cancel only
     * dismisses the dialog.
     */
    private void showDeleteFiltersDialog() {
        setTitle(getString(R.string.STRING_SEARCH_FILTERS_TITLE));
        final StyledDialogBuilder builder = new StyledDialogBuilder(getContext());
        View v = LayoutInflater.from(getContext()).inflate(R.layout.checkbox_search, null);
        final CheckBox checkBox = v.findViewById(R.id.checkbox);
        builder.setView(v);
        builder.setMessage(getString(R.string.FILTERS_DELETE_FILTERS));
        builder.setPositiveButton(R.string.REUSABLE_KEY_ACCEPT,
                (dialogInterface, i) -> onDeleteFiltersConfirmed(checkBox, dialogInterface, i)
        );
        builder.setNegativeButton(R.string.REUSABLE_KEY_CANCEL, null);
        builder.show();
    }

    private void showFiltersList() {
        binding.containerFilters.setVisibility(View.VISIBLE);
        binding.containerFiltersFacets.setVisibility(View.GONE);
        setTitle(this.suggestView.getTitle());

    }

    /**
     * The dialog appears only when a presenter exists, some filter is selected and the data source
     * asks for confirmation. Otherwise filters are cleared at once and the reset is recorded.
     */
    private void confirmOrReset() {
        if (presenter != null && presenter.getFilterAdapter().hasSelection() && localDataSource.shouldConfirmFilterDelete()) {
            showDeleteFiltersDialog();
        } else {
            resetRequested = true;
            presenter.getFilterAdapter().clearAllFilters();
            presenter.refreshView();
        }
    }

    /**
     * The public no-argument constructor lets the system recreate the fragment; the data source is
     * resolved here once.
     */
    public SuggestFiltersFragment() {
        this.localDataSource = ServiceLocator.inject(LocalFileDataSource.class).getValue();
    }

    void setPresenter(CyraVelPresenter presenter) {
        this.presenter = presenter;
        this.presenter.setListener(this);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        if (getParentFragment() instanceof CyraVelView) {
            suggestView = (CyraVelView) getParentFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Phones clear the parent's menu items while the filters fill the screen; tablets keep them
     * beside the drawer.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (!AppUtils.isTablet()) {
            menu.clear();
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        binding = SuggestResultFilterBinding.inflate(inflater, container, false);
        // Each new view starts with no reset recorded, so the first back press on a phone can
        // offer a reset again.
        resetRequested = false;

        if (AppUtils.isTablet()) {
            binding.closeDrawer.setOnClickListener(this::onClearClick);
        } else {
            binding.buttonFilter.setOnClickListener(this::onResetClick);
            setTitle(getString(R.string.STRING_SEARCH_FILTERS_TITLE));
        }

        return binding.getRoot();
    }

    @Override
    public void setFilterLoading(boolean loading) {
        // Does nothing on tablets or when detached; the update is posted to run on the main
        // thread.
        if (!isAdded() || AppUtils.isTablet()) return;
        binding.reloadingFilterView.post(() -> setLoadingVisible(loading));
    }

    @Override
    public void showFilterValues(String itemName, RecyclerView.Adapter itemsAdapter, int sortType) {
        binding.containerFilters.setVisibility(View.GONE);
        binding.containerFiltersFacets.setVisibility(View.VISIBLE);
        setTitle(itemName);

        binding.textSearch.setText("");
        binding.searchFilterFacets.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.searchFilterFacets.setAdapter(itemsAdapter);
        binding.searchFilterFacets.setItemAnimator(new DefaultItemAnimator());

        // Set adapter callback
        if (itemsAdapter instanceof FilterValuesAdapter) {
            ((FilterValuesAdapter) itemsAdapter).setCallback(new SuggestFilterCallback(this));
        }
    }

    /**
     * Narrows the shown values to the typed text. The adapter is cast to FilterValuesAdapter.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (binding.searchFilterFacets.getAdapter() != null) {
            ((FilterValuesAdapter) binding.searchFilterFacets.getAdapter()).filterValues(binding.textSearch.getText().toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupRecyclerViews();
        // The text watcher is added only after the binding exists.
        binding.textSearch.addTextChangedListener(this);
    }

    /**
     * Checks in order. An open value list returns to the filter list. On a phone with no reset
     * recorded, a reset is offered and the press is consumed. Otherwise it returns false so the
     * parent pops the screen. For example, on a phone with only the list shown, the first back
     * resets filters and, once a reset is recorded, the next back returns false.
     */
    public boolean handleBackPress() {
        if (isAdded() && binding.containerFiltersFacets.getVisibility() == View.VISIBLE) {
            showFiltersList();
            return true;
        } else {
            if (!AppUtils.isTablet() && !resetRequested) {
                confirmOrReset();
                return true;
            }

            return false;
        }
    }

    @Override
    public void onItemSelected(String title, FilterValuesAdapter adapter) {
        showFilterValues(title, adapter, 0);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void setFilterEnabled(boolean enable) {
        this.setFilterLoading(enable);
    }
}
