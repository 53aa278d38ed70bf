/*
 * Stores the first item of a favourites response in the local favourites table, then reports the
 * favourite action to the view. A failed request shows its localized message under the favourite
 * source.
 */
package app.net.subscribers;

import app.favorites.FavoriteDao;
import app.favorites.FavoriteEntity;
import app.di.ServiceLocator;
import java.util.List;
import model2.LibraryItem;
import records.RecordSource;
import records.RecordView;
import rx.SingleSubscriber;

public class FavoritesSubscriber extends SingleSubscriber<List<LibraryItem>> {
    private final RecordView presenter;
    private final FavoriteDao favorites;

    public FavoritesSubscriber(RecordView presenter) {
        this.presenter = presenter;
        favorites = ServiceLocator.inject(FavoriteDao.class).getValue();
    }

    @Override
    public void onError(Throwable e) {
        presenter.showAction(e.getLocalizedMessage(), RecordSource.FAVORITE);
    }

    @Override
    public void onSuccess(List<LibraryItem> list) {
        // Only element 0 is saved, and any further items in the list are not stored.
        favorites.insert(new FavoriteEntity(list.get(0)));
        presenter.showHoldAction(RecordSource.FAVORITE);
    }
}
