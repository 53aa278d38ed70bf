/*
 * Wraps the library's remote calls for loans, checkout, holds, reading progress and loan images,
 * each returned as an rx Single that this class never subscribes to, so the caller starts the
 * request. Each public method creates a new Retrofit service proxy. Progress goes to the base URL
 * held in a string resource, while everything else uses the provider's default Retrofit. The
 * checkout and hold methods read the shared session to choose between an anonymous endpoint and
 * one that takes the access token.
 */
package app.library.api;

import android.content.Context;

import app.book.BookRepository;
import app.di.ServiceLocator;
import api.model.HoldResponse;
import entity.BookEntity;
import entities.ProgressRequest;
import app.network.RetrofitProvider;
import app.repository.LocalFileDataSource;
import app.storage.DataStore;

import es.velvitro.digcomp.R;

import java.util.List;
import java.util.Map;

import media.entity.MediaEntity;

import velvitro.reader.library.model.network.LastReadingService;
import velvitro.reader.library.model.network.LibraryNetworkService;

import rx.Single;

public class LibraryApiClient {

    /**
     * Resolved once in the constructor. Its login state and token are read again on every call, so
     * a login or logout after construction still affects later requests.
     */
    private final LocalFileDataSource userSession;
    private final RetrofitProvider retrofitFactory;

    private final DataStore dataStore;
    private final BookRepository requestBuilder;
    private final Context context;

    public LibraryApiClient(Context context) {
        userSession = ServiceLocator.resolve(LocalFileDataSource.class).getValue();
        retrofitFactory = RetrofitProvider.getInstance();
        dataStore = new DataStore(context);
        requestBuilder = new BookRepository();
        this.context = context;
    }

    /**
     * Builds Retrofit for the given base URL instead of the default one. A new service proxy is
     * created on each call.
     */
    private LastReadingService getLastReadingService(String serviceUrl) {
        return retrofitFactory.buildRetrofit(serviceUrl).create(LastReadingService.class);
    }

    private LibraryNetworkService getLibraryNetworkService() {
        return retrofitFactory.getDefaultRetrofit().create(LibraryNetworkService.class);
    }

    /**
     * Sends the session's user id along with the given id. No access token is passed here.
     */
    public Single<BookEntity> filterLoans(String id) {
        return getLibraryNetworkService()
                .getFilterLoan(id, userSession.getUserId());
    }

    /**
     * The endpoint base comes from the BASE_URL string resource, read from the context at call
     * time.
     */
    public Single<ProgressRequest> postLastReading2(ProgressRequest progressRequest) {
        return getLastReadingService(context.getString(R.string.BASE_URL))
                .postLastReading(progressRequest);
    }

    /**
     * A user who is not logged in gets the token-less overload. Otherwise the session's access
     * token is passed first, ahead of the same resource id and settings.
     */
    public Single<BookEntity> requestCheckout2(String resourceId, Map<String, String> settings) {
        Single<BookEntity> checkout;
        if (!userSession.isLoggedIn()) {
            checkout = getLibraryNetworkService()
                    .requestCheckout(resourceId, settings);
        } else {
            checkout = getLibraryNetworkService()
                    .requestCheckout(userSession.getAccessToken(), resourceId, settings);
        }
        return checkout;
    }

    /**
     * Same login split as the plain checkout, with the RSS id passed between the resource id and
     * the settings.
     */
    public Single<BookEntity> requestCheckoutRss2(
            String resourceId,
            String rssId,
            Map<String, String> settings
    ) {
        Single<BookEntity> checkout;
        if (!userSession.isLoggedIn()) {
            checkout = getLibraryNetworkService()
                    .requestCheckoutRss(resourceId, rssId, settings);
        } else {
            checkout = getLibraryNetworkService()
                    .requestCheckoutRss(userSession.getAccessToken(), resourceId, rssId, settings);
        }

        return checkout;
    }

    /**
     * Four paths: rssId null or empty selects the plain hold, otherwise the RSS variant, and each
     * is split by login state. For example, rssId "" while logged in calls requestHold(token,
     * resourceId, settings).
     */
    public Single<HoldResponse> requestHold2(String resourceId, String rssId, Map<String, String> settings) {
        Single<HoldResponse> holdRequest = null;
        if (rssId == null || rssId.isEmpty()) {
            if (!userSession.isLoggedIn()) {
                holdRequest = getLibraryNetworkService()
                        .requestHold(resourceId, settings);
            } else {
                holdRequest = getLibraryNetworkService()
                        .requestHold(userSession.getAccessToken(), resourceId, settings);
            }
        } else {
            if (!userSession.isLoggedIn()) {
                holdRequest = getLibraryNetworkService()
                        .requestHoldRSS(resourceId, rssId, settings);
            } else {
                holdRequest = getLibraryNetworkService()
                        .requestHoldRSS(userSession.getAccessToken(), resourceId, rssId, settings);
            }
        }
        return holdRequest;
    }

    /**
     * Uses only the data id, with no user id or token from the session.
     */
    public Single<List<MediaEntity>> getLoanStreamImage2(String dataId) {
        return getLibraryNetworkService().getLoanStreamImage(dataId);
    }
}
