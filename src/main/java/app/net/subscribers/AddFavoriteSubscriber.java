/*
 * Handles the single result of an add-to-favourites request. A non-null item is stored in the
 * local favourites table, and then the view is told the favourite action finished. A failure shows
 * the error's localized message under the favourite source.
 */
package app.net.subscribers;

import app.favorites.FavoriteDao;
import app.favorites.FavoriteEntity;
import app.di.ServiceLocator;
import model2.LibraryItem;
import records.RecordSource;
import records.RecordView;
import rx.SingleSubscriber;

public class AddFavoriteSubscriber extends SingleSubscriber<LibraryItem> {
    private final RecordView presenter;
    private final FavoriteDao favorites;

    public AddFavoriteSubscriber(RecordView presenter) {
        this.presenter = presenter;
        // The DAO is resolved once, when the subscriber is built, and reused by onSuccess.
        favorites = ServiceLocator.inject(FavoriteDao.class).getValue();
    }

    @Override
    public void onError(Throwable e) {
        presenter.showAction(e.getLocalizedMessage(), RecordSource.FAVORITE);
    }

    @Override
    public void onSuccess(LibraryItem recordList) {
        // A null item skips the insert, but the success action is still reported to the view.
        if (recordList != null)
            favorites.insert(new FavoriteEntity(recordList));
        presenter.showHoldAction(RecordSource.FAVORITE);
    }
}
