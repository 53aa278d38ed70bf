/*
 * Gathers the app's remote calls behind one object. The four service getters each build a Retrofit
 * interface from the default Retrofit instance of the shared RetrofitProvider. Checkout and hold
 * requests are passed to a LibraryApiClient built from the Context given at construction. Each
 * getter calls create again, so every call returns a new proxy and none is cached here.
 */
package app.api;

import android.content.Context;

import api.model.HoldResponse;
import app.library.api.LibraryApiClient;
import entity.BookEntity;
import app.network.RetrofitProvider;

import java.util.Map;

import velvitro.reader.favorites.model.network.FavoritesServices;
import velvitro.reader.holds.model.network.HoldsServices;
import velvitro.reader.record.model.network.RecordServices;
import velvitro.reader.review.model.network.ReviewServices;

import rx.Single;

public class ApiServicesProvider {

    private final RetrofitProvider retrofit;
    private final LibraryApiClient apiClient;

    public ApiServicesProvider(Context context){
        retrofit = RetrofitProvider.getInstance();
        // The client is built once for each provider and serves every checkout and hold call made
        // through it.
        apiClient = new LibraryApiClient(context);
    }

    public FavoritesServices getFavoritesServices(){
        return retrofit.getDefaultRetrofit().create(FavoritesServices.class);
    }

    public HoldsServices getHoldsServices(){
        return retrofit.getDefaultRetrofit().create(HoldsServices.class);
    }

    public RecordServices getRecordServices(){
        return retrofit.getDefaultRetrofit().create(RecordServices.class);
    }

    public ReviewServices getReviewServices(){
        return retrofit.getDefaultRetrofit().create(ReviewServices.class);
    }

    /**
     * Passes action and params to requestCheckout2 unchanged and returns its Single as is.
     */
    public Single<BookEntity> requestCheckout(String action, Map<String, String> params){
        return apiClient.requestCheckout2(action, params);
    }

    /**
     * Same as requestCheckout, except that the key also goes through to requestCheckoutRss2.
     */
    public Single<BookEntity> requestCheckoutRss(String action, String key, Map<String, String> params){
        return apiClient.requestCheckoutRss2(action, key, params);
    }

    /**
     * Holds go through requestHold2 with action, key and params unchanged.
     */
    public Single<HoldResponse> requestHold(String action, String key, Map<String, String> params){
        return apiClient.requestHold2(action, key, params);
    }

}
