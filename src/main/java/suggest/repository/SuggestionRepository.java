/*
 * Connects the suggestion screens to SuggestionService over Retrofit and reports results through
 * callbacks. Adding or deleting posts a CyraVelUser copied from the returned Suggestion to the
 * EventBus on the main thread before the SyncCallback hears of it. Loading a page hands the
 * SearchResponse to onResponse, then starts two comma-joined lookups whose per-key results arrive
 * as onRecordUpdated and onSynced. Add, delete and page errors go to onFailure, lookup errors are
 * dropped, and a failed user list is delivered as empty.
 */
package suggest.repository;

import app.recordsync.RecordListCallback;
import app.recordsync.SyncCallback;

import app.holds2.EventBus;
import app.network.RetrofitProvider;
import app.repository.LocalFileDataSource;

import android.text.TextUtils;

import suggestions.Suggestion;

import library.model.RecordItem;

import schedulers.SchedulerProvider;

import velvitro.reader.search.model.network.response.SearchResponse;
import velvitro.reader.cyraVel.model.network.SuggestionService;

import app.di.ServiceLocator;

import retrofit2.Response;

import rx.Single;

import user.model.CyraVelUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuggestionRepository {

    // Dependencies
    private final LocalFileDataSource userSession;
    private final RetrofitProvider serviceFactory;
    private final EventBus eventBus;

    public SuggestionRepository(final EventBus eventBus) {
        // Resolved once through the ServiceLocator. It supplies the user id for add, delete and
        // user lists, and the access token for every service built.
        this.userSession = ServiceLocator.lazy(LocalFileDataSource.class).getValue();
        this.serviceFactory = RetrofitProvider.getInstance();
        this.eventBus = eventBus;
    }

    private void onSuggestDeleted(final SyncCallback callback, final Suggestion result) {
        // The bus is updated before the callback, so bus listeners see the removal first.
        eventBus.remove(
                new CyraVelUser( //
                        result.getId(), //
                        result.getNInf(), //
                        result.getTitle(), //
                        result.getAuthor(), //
                        result.getCreationDate(), //
                        result.getModificationDate(), //
                        result.getStatus() //
                ));

        callback.onRecordReady(result);
    }

    /**
     * Returning null lets onErrorReturn end the chain with a value, so the handler-less
     * subscribe() receives no error.
     */
    private static Suggestion onDeleteError(final SyncCallback callback, final Throwable error) {
        callback.onFailure(error);
        return null;
    }

    public void deleteSuggest(final String suggestId, final SyncCallback callback) {
        createService() //
                .deleteAddSuggest(userSession.getUserId(), suggestId) //
                .observeOn(SchedulerProvider.mainThread()) //
                .doOnSuccess(result -> onSuggestDeleted(callback, result)) //
                .onErrorReturn(error -> onDeleteError(callback, error)) //
                .subscribe();
    }

    private void onSuggestAdded(final SyncCallback callback, final Suggestion result) {
        // A null result is reported as a failure
        if (result != null) {
            eventBus.add(
                    new CyraVelUser( //
                            result.getId(), //
                            result.getNInf(), //
                            result.getTitle(), //
                            result.getAuthor(), //
                            result.getCreationDate(), //
                            result.getModificationDate(), //
                            result.getStatus() //
                    ));
            callback.onRecordReady(result);
        }else{
            // A null result gives a new Throwable with no message, and the EventBus is left
            // unchanged.
            callback.onFailure(new Throwable());
        }

    }

    private static Suggestion onAddError(final SyncCallback callback, final Throwable error) {
        callback.onFailure(error);
        return null;
    }

    public void addSuggest(final Suggestion suggestion, final SyncCallback callback) {
        createService() //
                .requestAddSuggest(userSession.getUserId(), suggestion) //
                .observeOn(SchedulerProvider.mainThread()) //
                .doOnSuccess(result -> onSuggestAdded(callback, result)) //
                .onErrorReturn(error -> onAddError(callback, error)) //
                .subscribe();
    }

    private static Single<List> onListResponse(final SyncCallback callback,
            final SearchResponse response) {
        // The whole response reaches onResponse before any detail lookup starts; only its records
        // move on down the chain.
        callback.onResponse(response);
        return Single.just(response.getRecords());
    }

    private static void fillRecordMap(final SyncCallback callback,
            final Response response) {

        if (response.body() != null) {
            // The body is read as a map, and each value is turned into text with String.valueOf. A
            // key "12" mapped to 4.5 reaches onRecordUpdated as ("12", "4.5"), and a null value
            // arrives as "null".
            for (final Map.Entry<String, Object> entry : ((HashMap<String, Object>) response.body()).entrySet()) {
                callback.onRecordUpdated(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }

    private static void fillCheckMap(final SyncCallback callback, final Response response) {
        if (response.body() != null) {
            // Each key is reported with its Boolean flag through onSynced.
            for (final Map.Entry<String, Boolean> entry : ((Map<String, Boolean>) response.body()).entrySet()) {
                callback.onSynced(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Ids and ISBNs that are empty are left out of the comma-joined queries, so an item missing
     * either one just gets no detail or check. Both lookups start here, but the suggestions are
     * returned right away without waiting for them; their results reach the callback on the main
     * thread, after the page handed to onResponse, whose rows they update.
     */
    private Single<List> loadSuggestionDetails(final SyncCallback callback,
            final List suggestions) {
        final List<String> recordIds = new ArrayList<>();
        final List<String> isbns = new ArrayList<>();

        // Every item must be a RecordItem with a non-null id and ISBN. Ids "a", "" and "c" give
        // the query "a,c".
        for (final RecordItem suggestion : (List<RecordItem>) suggestions) {
            if (!suggestion.getId().isEmpty()) {
                recordIds.add(suggestion.getId());
            }

            if (!suggestion.getIsbn().isEmpty()) {
                isbns.add(suggestion.getIsbn());
            }
        }

        // Requests Details
        Single.just(createService() //
                .requestSuggestionRecord(TextUtils.join(",", recordIds)) //
                .observeOn(SchedulerProvider.mainThread()) //
                .toObservable() //
                .subscribe(response -> fillRecordMap(callback, response), error -> { }));

        // Requests Checks
        Single.just(createService() //
                .requestSuggestionCheck(TextUtils.join(",", isbns)) //
                .observeOn(SchedulerProvider.mainThread()) //
                .toObservable() //
                .subscribe(response -> fillCheckMap(callback, response), error -> { }));

        return Single.just(suggestions);
    }

    private static List onListError(final SyncCallback callback, final Throwable error) {
        callback.onFailure(error);
        return null;
    }

    public void loadSuggestions(final int start, final int size, final String query,
            final String orderBy, final boolean fromApp, final SyncCallback callback) {
        // fromApp selects the checkout list endpoint; both endpoints take the same paging, query
        // and ordering arguments.
        final Single<SearchResponse> observable = fromApp ? //
                createService() //
                        .requestSuggestionListCheckout(start, size, query, orderBy) :
                createService() //
                        .requestSuggestionList(start, size, query, orderBy);

        // observeOn(io) comes after both flatMaps, so onResponse runs on the thread the service
        // emits on, while onListError and its onFailure run on the io scheduler. An error in the
        // request or in either flatMap ends in onFailure.
        observable.flatMap(response -> onListResponse(callback, response)) //
                .flatMap(purchases -> loadSuggestionDetails(callback, purchases)) //
                .observeOn(SchedulerProvider.io()) //
                .onErrorReturn(error -> onListError(callback, error)) //
                .subscribe();
    }

    /**
     * The error is ignored, and any failure becomes an empty list.
     */
    private static List<Suggestion> emptyListOnError(final Throwable error) {
        return new ArrayList<>();
    }

    public void loadUserSuggestions(final RecordListCallback callback) {
        // Because onErrorReturn comes before doOnSuccess, onRecordsLoaded is called on the io
        // scheduler both with real results and with the empty list after a failure.
        createService() //
                .requestSuggestionUser(userSession.getUserId()) //
                .observeOn(SchedulerProvider.io()) //
                .onErrorReturn(SuggestionRepository::emptyListOnError) //
                .doOnSuccess(callback::onRecordsLoaded) //
                .subscribe();
    }

    private SuggestionService createService() {
        // A new Retrofit instance is built per call with the current access token, so a changed
        // token applies from the next request.
        return serviceFactory.buildRetrofit( //
                userSession.getAccessToken()).create(SuggestionService.class);
    }
}
