/*
 * Asks the remote favourites service whether an item is a favourite within a group and returns a
 * Single of LibraryItem results.
 */
package favorites2;

import android.content.Context;

import java.util.List;

import app.library.api.LibraryApiClient;
import app.network.RetrofitProvider;
import model2.LibraryItem;
import velvitro.reader.favorites.model.network.FavoritesServices;
import rx.Single;

public class FavoritesRepository {

    private final RetrofitProvider apiClient;
    private final LibraryApiClient localStore;

    public FavoritesRepository(Context context) {
        apiClient = RetrofitProvider.getInstance();
        localStore = new LibraryApiClient(context);
    }

    /**
     * Creates a new service proxy from the default Retrofit instance on each call, so nothing is
     * cached between calls.
     */
    private FavoritesServices favoritesService() {
        return apiClient.getDefaultRetrofit().create(FavoritesServices.class);
    }

    public Single<List<LibraryItem>> isFavorite2(String id, String group) {
        return favoritesService().isFavorite(id, group);
    }

}
