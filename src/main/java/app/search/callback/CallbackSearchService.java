/*
 * Sends search requests to a search repository and hands each result to the caller's listener.
 * Every repository request is subscribed on the io scheduler and observed on the main thread.
 * Several entry points share two helpers. buildQuery picks the query string from the result
 * parameters or the caller's default. buildFilterQuery turns a filter value, or its children, into
 * quoted field clauses joined by OR. The parameters' only-available flag also decides whether
 * facets are enabled. Cached filter responses are read from preferences, not from the repository.
 */
package app.search.callback;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.di.ServiceLocator;

import velvitro.reader.search.model.dao.SearchFilter;
import velvitro.reader.search.model.dao.SearchFilterValue;
import velvitro.reader.search.model.network.response.Facet;
import velvitro.reader.search.view.searchResult.bundle.SearchResultParameters;

import app.preferences.PreferencesManager;

import app.repository.LocalFileDataSource;

import rx.Single;
import rx.SingleSubscriber;
import rx.Subscriber;

import schedulers.SchedulerProvider;

import search.repository.SearchRepository;

import app.search.subscribers.SearchAudiosSubscriber;
import app.search.subscribers.SearchBooksSubscriber;
import app.search.subscribers.SearchFiltersSubscriber;
import app.search.subscribers.SearchHistorySubscriber;
import app.search.subscribers.SearchItemsSubscriber;
import app.search.subscribers.SearchSuggestSubscriber;
import app.search.subscribers.SearchTextSubscriber;

import util.AppUtils;

public class CallbackSearchService {

  // Field

  private final SearchRepository repository;

  // Public constructor

  public CallbackSearchService() {
    this.repository = new SearchRepository();
  }

  /**
   * Only the localized message is passed on, so a throwable without one reaches the listener as
   * null.
   */
  private static void reportError(
    final SearchFilterListener callback,
    final Throwable throwable
  ) {
    callback.onError(throwable.getLocalizedMessage());
  }

  /**
   * Facets are on only when parameters exist and ask for available items only. Null parameters
   * give false.
   */
  private boolean isFacetEnabled(
    final SearchResultParameters parameters
  ) {
    return parameters != null && parameters.isOnlyAvailable();
  }

  /**
   * Checks in this order. A non-empty title builds a filter clause from the filter value.
   * Otherwise a non-empty origin is put in front of the default query, e.g. origin author: and
   * default x give author:x. Otherwise the default is prefixed with allfields_txt:. Without
   * parameters, the default is kept only when it already contains allfields_txt; any other case
   * gives an empty string.
   */
  private String buildQuery(
    final SearchResultParameters parameters,
    final String defQuery
  ) {
    String query;

    if (parameters != null) {
      if (!parameters.getTitle().isEmpty()) {
        query = buildFilterQuery(
          parameters.getTitle(),
          parameters.getFilterValue()
        );
      } else if (parameters.getOrigin() != null && !parameters.getOrigin().isEmpty()) {
        query = parameters.getOrigin().concat(defQuery);
      } else {
        // For example, the default dune becomes allfields_txt:dune, and an empty default stays
        // empty.
        if(!defQuery.isEmpty())
          query = "allfields_txt:".concat(defQuery);
        else
          query = "";
      }
    } else if (defQuery != null && defQuery.contains("allfields_txt")) {
      // The default is passed through unchanged as a complete query; plain text with no parameters
      // gives an empty query instead.
      query = defQuery;
    } else {
      query = "";
    }

    return query;
  }

  /**
   * A null value gives an empty query. With children, each child tag becomes one clause; without
   * children, the value's own name forms a single clause.
   */
  private String buildFilterQuery(
    final String title,
    final SearchFilterValue value
  ) {
    String query = "";

    if (value == null) return query;

    if (value.getChildren() != null && !value.getChildren().isEmpty()) {
      for (final String tag : value.getChildren()) {

        // The OR separator is added only once the query holds a clause. For example, title genre
        // with children a and b gives genre:"a" OR genre:"b".
        query = query
          .concat(query.isEmpty() ? "" : " OR ")
          .concat(title
            .concat(":")
            .concat("\"")
            .concat(tag)
          )
          .concat("\""
          );
      }
    } else {
      query = title
        .concat(":")
        .concat("\"")
        .concat(value.getName())
        .concat("\""
      );
    }

    return query;
  }

  // Public interface

  /**
   * Search records from remote source, one page at a time.
   *
   * @param offset   int
   * @param limit    int
   * @param order    {@link String}
   * @param fields   {@link String}
   * @param query    {@link String}
   * @param params   {@link SearchResultParameters}
   * @param lists    boolean
   * @param callback {@link SearchCountListener}
   */
  public void searchPaged(
    final int offset,
    final int limit,
    final String order,
    final String fields,
    final String query,
    final SearchResultParameters params,
    final boolean lists,
    final SearchCountListener callback
  ) {
    final SearchBooksSubscriber subscriber = new SearchBooksSubscriber(callback);

    // Null parameters search with an empty key. The same parameters also decide the query and the
    // facet flag on the next line.
    final String criteria = params == null ? "" : params.getSearchKey();

    // The repository takes limit before offset, the opposite of this method's parameter order.
    repository.fetchSearchByQuery(
        limit, offset, order, fields, criteria, buildQuery(params, query), lists, isFacetEnabled(params)
      )
      .subscribeOn(SchedulerProvider.io())
      .observeOn(SchedulerProvider.mainThread())
      .subscribe(subscriber)
    ;
  }

  /**
   * Search all
   *
   * @param callback {@link SearchSuggestListener}
   */

  public void loadAll(
    final SearchSuggestListener callback
  ) {
    final SearchAudiosSubscriber subscriber = new SearchAudiosSubscriber(callback);

    // Sends an empty filter, and results reach the suggest listener through the audio subscriber.
    repository.fetchSearchByFilter("")
      .subscribeOn(SchedulerProvider.io())
      .observeOn(SchedulerProvider.mainThread())
      .subscribe(subscriber)
    ;
  }
  /**
   * Load Local suggest items for search
   *
   * @param callback {@link SearchSuggestListener}
   */

  public void loadLocal(
    final SearchSuggestListener callback,
    final Context ctx
  ) {
    final SearchAudiosSubscriber subscriber = new SearchAudiosSubscriber(callback);

    // Local experiences are fetched with an empty query and the caller's context.
    repository.fetchSearchExperiences("", ctx)
      .subscribeOn(SchedulerProvider.io())
      .observeOn(SchedulerProvider.mainThread())
      .subscribe(subscriber)
    ;
  }

  /**
   * Search sorted by relevance
   *
   * @param callback {@link SearchResultsListener}
   */

  public void searchRelevance(
    final String query,
    final SearchResultsListener callback
  ) {
    final SearchItemsSubscriber subscriber = new SearchItemsSubscriber(callback);

    // Asks for a fixed first page. The page size comes from the large padding value and the offset
    // is 0, sorted by relevance descending. The caller's text goes as the search key with an empty
    // query, with lists on and facets off.
    repository.fetchSearchByQuery(
        AppUtils.getPaddingLarge(),
        0,
        "relevance:desc",
        "",
        query,
        "",
        true,
        false
      )
      .subscribeOn(SchedulerProvider.io())
      .observeOn(SchedulerProvider.mainThread())
      .subscribe(subscriber)
    ;
  }

  /**
   * Search on remote source with a specific field and term.
   *
   * @param param    {@link String}
   * @param term     {@link String}
   * @param callback {@link SearchHistoryListener}
   */

  public void searchByField(
    final String param,
    final String term,
    final SearchHistoryListener callback
  ) {
    final SearchTextSubscriber subscriber = new SearchTextSubscriber(callback);

    // The whole term is quoted as one phrase. For example, param author and term Ann Lee give
    // author:"Ann Lee".
    repository.fetchSearchByFilter(param.concat(":").concat("\"" + term + "\""))
      .subscribeOn(SchedulerProvider.io())
      .observeOn(SchedulerProvider.mainThread())
      .subscribe(subscriber)
    ;
  }

  /**
   * Search on remote source with the query built from a filter value.
   *
   * @param title    {@link String}
   * @param value    {@link SearchFilterValue}
   * @param callback {@link SearchHistoryListener}
   */

  public void searchByFilterValue(
    final String title,
    final SearchFilterValue value,
    final SearchHistoryListener callback
  ) {
    final SearchTextSubscriber subscriber = new SearchTextSubscriber(callback);

    // Builds the same clauses as the filter query but sends them as a word search. A null value
    // sends an empty string.
    repository.fetchSearchByWord(buildFilterQuery(title, value))
      .subscribeOn(SchedulerProvider.io())
      .observeOn(SchedulerProvider.mainThread())
      .subscribe(subscriber)
    ;
  }

  /**
   * Search Book or Audio by a searched string
   *
   * @param tag      Searched string
   * @param callback {@link SearchSuggestListener}
   */

  public void searchTerms(
    final String tag,
    final SearchSuggestListener callback
  ) {
    final SearchAudiosSubscriber subscriber = new SearchAudiosSubscriber(callback);

    repository.fetchSearchByWord(tag)
      .subscribeOn(SchedulerProvider.io())
      .observeOn(SchedulerProvider.mainThread())
      .subscribe(subscriber)
    ;
  }

  /**
   * Load the filters of a search, passing each one to the callback
   *
   * @param callback Callback for each filter, or null on error
   */

  public void searchWithFilters(
    final String defSite,
    final String holdSite,
    final String callParams,
    final SearchResultParameters params,
    final SearchFilterItemListener callback
  ) {
    // The key, query and facet flag are derived as in searchPaged, with callParams used as the
    // default query.
    final String searchKey = params == null ? "" : params.getSearchKey();

    final String query = buildQuery(params, callParams);

    final boolean enabled = isFacetEnabled(params);

    // onNext wraps the facet as a filter for the listener. On error the listener receives null,
    // and completion passes nothing on.
    final Subscriber<Facet> subscriber = new Subscriber<Facet>() {
      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable e) {
        callback.onFilter(null);
      }

      @Override
      public void onNext(
        final Facet facet
      ) {
        callback.onFilter(
          new SearchFilter(facet)
        );
      }
    };

    repository.fetchAllFilters(defSite, holdSite, searchKey, query, enabled)
      .subscribeOn(SchedulerProvider.io())
      .observeOn(SchedulerProvider.mainThread())
      .subscribe(subscriber)
    ;
  }

  /**
   * Single Callback for Filter Value
   *
   * @param entity   {@link String}
   * @param listener {@link SearchFilterValueListener}, receives null on error
   */

  public void loadFilterValues(
    final String entity,
    final SearchFilterValueListener listener
  ) {
    // One callback comes per request: a wrapped facet on success or null on error.
    final SingleSubscriber<Facet> callback = new SingleSubscriber<Facet>() {

      @Override
      public void onError(final Throwable e) {
        listener.onFilterValue(null);
      }

      @Override
      public void onSuccess(final Facet value) {
        listener.onFilterValue(
          new SearchFilter(value)
        );
      }
    };

    // Only the entity is filled in; the other strings are empty and facets are off.
    repository.fetchAllFilters(entity, "", "", "", false)
      .subscribeOn(SchedulerProvider.io())
      .observeOn(SchedulerProvider.mainThread())
      .subscribe(callback)
    ;
  }

  /**
   * Load Search Records (Searched books or audios) from ids
   *
   * @param ids      {@link String}
   * @param callback {@link SearchRecordsListener}
   */

  public void loadRecords(
    final String ids,
    final SearchRecordsListener callback
  ) {
    final SearchHistorySubscriber subscriber = new SearchHistorySubscriber(callback);

    // Asks for records by id as one first page. The limit comes from the large padding value, with
    // offset 0, lists off, and faceted and availability set to true.
    final Map<String, String> params = new HashMap<>();
    params.put("limit", String.valueOf(AppUtils.getPaddingLarge()));
    params.put("offset", String.valueOf(0));
    params.put("recordIds", ids);
    params.put("lists", String.valueOf(false));
    params.put("facets", "");
    params.put("faceted", String.valueOf(true));
    params.put("availability", String.valueOf(true));
    // The patron id is read from the local data source each time this runs.
    params.put("patronId", ServiceLocator.inject(LocalFileDataSource.class).getValue().getUserId());

    repository.fetchRecords(params)
      .subscribeOn(SchedulerProvider.io())
      .observeOn(SchedulerProvider.mainThread())
      .subscribe(subscriber)
    ;
  }

  /**
   * Load Filters
   *
   * @param callback {@link SearchFilterListener}
   */

  public void loadSearchResults(
    final SearchFilterListener callback
  ) {
    // With no configured URL, no request is made and the listener is never called.
    if (repository.hasConfiguredUrl()) {
      final Single<List<Facet>> observable = getResultsObservable();

      final SearchFiltersSubscriber subscriber = new SearchFiltersSubscriber(callback);

      // reportError runs as a side effect when the request fails, before the error reaches the
      // subscriber.
      observable.doOnError(throwable -> reportError(callback, throwable))
        .subscribeOn(SchedulerProvider.io())
        .observeOn(SchedulerProvider.mainThread())
        .subscribe(subscriber)
      ;
    }
  }

  private Single<List<Facet>> getResultsObservable() {
    return repository.fetchSearchFilters();
  }

  /**
   * Search Suggest Sites
   *
   * @param url      {@link String}
   * @param query    {@link String}
   * @param callback {@link SearchSuggestionsListener}
   */

  public void loadSuggestions(
    final String url,
    final String query,
    final SearchSuggestionsListener callback
  ) {
    final SearchSuggestSubscriber subscriber = new SearchSuggestSubscriber(callback);

    repository.fetchSearchSuggest(url, query)
      .subscribeOn(SchedulerProvider.io())
      .observeOn(SchedulerProvider.mainThread())
      .subscribe(subscriber)
    ;
  }

  public void searchSuggest(
    final String query,
    final SearchHistoryListener callback
  ) {
    final SearchTextSubscriber subscriber = new SearchTextSubscriber(callback);

    // Unlike searchByField, the query goes to the filter search unchanged, with no field name or
    // quotes added.
    repository.fetchSearchByFilter(query)
      .subscribeOn(SchedulerProvider.io())
      .observeOn(SchedulerProvider.mainThread())
      .subscribe(subscriber)
    ;
  }

  /**
   * Load Cached result
   *
   * @return List&lt;{@link Facet}&gt;
   */
  public List<Facet> getCachedResults() {
    // Reads the saved filter responses straight from preferences on the caller's thread, with no
    // network request.
    return ServiceLocator.inject(PreferencesManager.class).getValue().getSearchFilterResponses();
  }
}
