/*
 * Drives a purchase-suggestion search screen. It builds query strings from free text, subject
 * values and selected filters, and asks RecordManager to fetch a page of records. On a response it
 * fills the results adapter and a filter adapter, then updates the view. RecordManager reports
 * back through SyncCallback; onResponse and onFailure post to the main looper before they touch
 * adapters or the view. The fields filterQuery, query and searchText are shared state.
 * searchByText drops the filter adapter and rebuilds both query strings through onPositionChanged,
 * while search and filterBySubject reuse the current filterQuery.
 */
package app.cyravel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.base.BasePresenter;
import app.di.ServiceLocator;
import app.recordsync.RecordManager;
import app.recordsync.SyncCallback;
import app.library.suggest.DigitalFormatFilter;
import app.library.suggest.RecordListAdapter;
import suggestions.Suggestion;
import util.AppUtils;
import analytics3.AnalyticsTracker;

import es.velvitro.digcomp.R;

import velvitro.reader.record.model.dao.Record;
import velvitro.reader.search.model.dao.SearchFilter;
import velvitro.reader.search.model.dao.SearchFilterValue;
import velvitro.reader.search.model.dao.SearchResults;
import velvitro.reader.search.model.network.response.SearchResponse;
import velvitro.reader.cyraVel.view.CyraVelView;
import velvitro.reader.cyraVel.view.widgets.AddCyraVelButton;

import search.ui.FilterValuesAdapter;
import search.ui.SearchFacetAdapter;
import search.ui.SearchFilterContract;

import user.model.CyraVelUser;

import java.util.List;

public class CyraVelPresenter extends BasePresenter
        implements CyraVelListener, SearchFilterContract.SuggestionListener, SyncCallback {

    private final RecordListAdapter resultsAdapter;
    private final RecordManager suggestManager;
    private final CyraVelView view;

    private SearchFacetAdapter filterView;
    /**
     * Created on the first response, reused for later ones and set back to null by searchByText.
     */
    private DigitalFormatFilter filterAdapter;
    private CyraVelView.CyraVelListener listener;
    /**
     * Taken from AppUtils.getPaddingLarge and used as the page size for every fetch except
     * fetchPage, which takes its own.
     */
    private final int pageSize;
    /**
     * Selected filters written as key:"value" pairs separated by ';'.
     */
    private String filterQuery = "";
    private String query = "";
    /**
     * The last free text given to searchByText; when empty, no text clause is added to query.
     */
    private String searchText = "";

    public CyraVelPresenter(final CyraVelView view) {
        this.suggestManager = new RecordManager();

        this.view = view;
        resultsAdapter = new RecordListAdapter(this, this);

        // Sets the suggestion count once at construction from the stored list.
        suggestManager.listRecords((List<Suggestion> list) -> updateSuggestCount(view, list));
        pageSize = AppUtils.getPaddingLarge();
    }

    private static void updateSuggestCount(CyraVelView view, List<Suggestion> list) {
        view.setSuggestCount(list.size());
    }

    private void showResults(SearchResponse searchResponse) {

        SearchResults searchResults = new SearchResults(searchResponse);
        resultsAdapter.setResults(searchResults);
        // The filter adapter is created lazily and then reused, so later responses only reset its
        // text and filters.
        if(filterAdapter==null)
            filterAdapter = new DigitalFormatFilter(this);
        filterAdapter.initPresenter(searchText);
        filterAdapter.setFilters(searchResults.getFilters());
        filterView = filterAdapter.getPresenter(true);
        filterView.notifyDataSetChanged();
        view.showLoading();
        view.setSubmitEnabled(true);
    }

    public void fetchPage(int pageSize, int pageNumber) {
        // Clears the shown records and disables submit before fetching; only showResults turns
        // submit back on, onFailure does not.
        resultsAdapter.clearRecords();
        view.setSubmitEnabled(false);
        suggestManager.fetchRecords(pageNumber, pageSize, filterQuery, query, this);
    }

    public void setListener(CyraVelView.CyraVelListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuggestAction(Record record, AddCyraVelButton.SuggestStatus status) {
        AnalyticsTracker tracker = ServiceLocator.get(AnalyticsTracker.class);
        switch (status) {
            case ADD_SUGGEST:
                tracker.track("EVENT_SUGGEST_PURCHASE");
                // The add and request statuses both queue the record and differ only in the
                // tracked event.
                suggestManager.queueRecord(record, this);
                break;
            case REQUEST_SUGGEST:
                tracker.track("EVENT_SUGGEST_COPIES");
                suggestManager.queueRecord(record, this);
                break;
            case NOT_SUGGEST:
                tracker.track("EVENT_CANCEL_SUGGESTION");
                // Cancelling removes the record; any other status does nothing.
                suggestManager.removeRecord(record, this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onAction(String action) {

    }

    @Override
    public void onResponse(final SearchResponse response) {
        // Posted to the main looper so that showResults runs on the UI thread, whatever thread
        // delivers the response.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> CyraVelPresenter.this.showResults(response));
    }

    @Override
    public void onPositionChanged(final int item) {

        //clean data
        view.setSubmitEnabled(false);
        filterQuery = "";
        resultsAdapter.clearPendingUpdate();

        if (filterAdapter != null) {
            for (SearchFilter facet : filterAdapter.getSelectedFilters()) {
                // Each selected facet adds only its first value. Example: facets lang=es and
                // format=ebook build lang:"es";format:"ebook"; and the trim below removes the
                // final semicolon.
                filterQuery = filterQuery.concat(facet.getKey().concat(":\"").concat(facet.getValueName(0))).concat("\";");
            }
        }

        // Drop the trailing ';' separator
        if (!filterQuery.isEmpty())
            filterQuery = filterQuery.substring(0, filterQuery.length() - 1);

        // Example: searchText novel gives allfields_txt:"novel"; empty text gives an empty query.
        query = !searchText.isEmpty() ? "allfields_txt:".concat("\"").concat(searchText).concat("\"") : "";

        // Every rebuild fetches from page 0 with the presenter's page size.
        suggestManager.fetchRecords(0, pageSize, filterQuery, query, this);

    }

    @Override
    public void onRecordSelected(Record record, boolean selected) {
        view.showSuggestion(record);
    }

    @Override
    public void onSuggestionClicked(String filterName, String valueName, FilterValuesAdapter filterAdapter, int type) {
        listener.onItemSelected(valueName, filterAdapter);
    }

    @Override
    public void onRecordUpdated(String recordId, String position) {
        // The position arrives as a decimal string, is parsed as a double and is truncated, so
        // "4.0" gives 4. If the record is in the manager and the index is above 0, it drops by
        // one, giving 3. A string that is not a number throws NumberFormatException.
        int index = (int) Double.parseDouble(position);
        if (index > 0 && suggestManager.getRecord(recordId) != null) {
            index--;
        }
        resultsAdapter.setPositionById(recordId, index);
    }

    @Override
    public void onHistoryItemClicked(String item, FilterValuesAdapter filterAdapter, int type) {

    }

    @Override
    public void onSynced(String id, Boolean state) {
        resultsAdapter.setSuggested(id, state);
    }

    @Override
    public List<CyraVelUser> getItems() {
        return suggestManager.getRecords();
    }

    @Override
    public void onFailure(Throwable e) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            // Redraws the list, then shows the error message, or the generic error string when the
            // message is null.
            resultsAdapter.notifyDataSetChanged();

            view.showSnackbar(e.getLocalizedMessage() == null ?
                    ServiceLocator.lazy(Context.class).getValue().getString(R.string.REUSABLE_KEY_GENERIC_ERROR) :
                    e.getLocalizedMessage());
        });
    }

    @Override
    public void onRecordReady(Suggestion suggestion) {
        // Refreshes the count from the manager, then rebinds only the row of the ready record.
        view.setSuggestCount(suggestManager.getRecords().size());
        resultsAdapter.rebindById(suggestion.getRecordId());
    }

    public void clearView() {
        view.hideLoading();
    }

    public void refreshView() {
        view.showEmptyState();
    }

    public SearchFacetAdapter buildFilterView() {
        // Needs filterAdapter to be set; it is null before the first response and right after
        // searchByText.
        return filterAdapter.getPresenter(true);
    }

    public RecordListAdapter getResultsAdapter() {
        return resultsAdapter;
    }

    public DigitalFormatFilter getFilterAdapter() {
        return filterAdapter;
    }

    public void searchByText(final String query) {
        this.searchText = query;
        // With the filter adapter gone, onPositionChanged builds an empty filterQuery, so a new
        // text search starts with no facet filters.
        filterAdapter = null;
        filterView = null;
        onPositionChanged(0);
    }

    public void search(String query) {
        // Empty text fetches again from page 0 with the previous query and filterQuery and leaves
        // searchText unchanged; any other text starts a new text search. Either way, the count is
        // then set from what the manager holds at that moment.
        if (query.isEmpty()) {
            suggestManager.fetchRecords(0, pageSize, filterQuery, this.query, this);
        } else {
            searchByText(query);
        }
        view.setSuggestCount(suggestManager.getRecords().size());
    }

    public void filterBySubject(String value, SearchFilterValue searchFilterValue) {
        // Subject children take priority over value. If both are empty, query keeps its previous
        // value.
        if (searchFilterValue != null && !searchFilterValue.getChildren().isEmpty()) {
            query = "";
            for (String key : searchFilterValue.getChildren()) {
                // Builds a new query joined by " AND ", with the trailing separator removed
                // after the loop. Example: children a, b give subject:"a" AND subject:"b".
                query = query
                        .concat("subject:")
                        .concat("\"")
                        .concat(key)
                        .concat("\"")
                        .concat(" AND ");
            }
            // Removes the trailing " AND " by its length, 5 characters.
            query = query.substring(0, query.length() - " AND ".length());
        } else if (!value.isEmpty()) {
            query = "allfields_txt:\"".concat(value).concat("\"");
        }

        suggestManager.fetchRecords(0, pageSize, filterQuery, query, this);
    }

    public void searchWithQuery(String query) {
        // Uses the given query together with the current filterQuery, without storing the query in
        // the query field.
        suggestManager.fetchRecordsRefreshed(0, pageSize, filterQuery, query, this);
    }

}
