/*
 * check takes the user id from the LocalFileDataSource held by Koin, asks the favorites service
 * about the record and delivers the answer to Callback on the main thread.
 */
package favorites;

import android.content.Context;

import app.api.ApiServicesProvider;
import app.repository.LocalFileDataSource;

import org.koin.java.KoinJavaComponent;

import schedulers.SchedulerProvider;

/**
 * Asks the server whether a record is in the signed-in user's favorites.
 */
public class FavoriteChecker {

    public interface Callback {
        void onFailure(String recordId);

        void onResult(boolean isFavorite);
    }

    private final ApiServicesProvider services;

    public FavoriteChecker(Context context) {
        services = new ApiServicesProvider(context);
    }

    public void check(String recordId, Callback callback) {
        String userId = ((LocalFileDataSource) KoinJavaComponent.get(LocalFileDataSource.class)).getUserId();
        // Any non-empty answer counts as a favorite; an error passes back the record id so the
        // caller knows which check failed.
        services.getFavoritesServices().isFavorite(userId, recordId)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(favorites -> callback.onResult(favorites != null && !favorites.isEmpty()),
                        error -> callback.onFailure(recordId));
    }
}
