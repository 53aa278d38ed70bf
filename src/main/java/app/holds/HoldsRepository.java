/*
 * Requests one page of the stored user's holds from the holds API and delivers the outcome on the
 * Android main thread through a HoldsObserver wrapping the caller's callback.
 */
package app.holds;

import android.content.Context;

import api.HoldsApi;

import app.holds2.EltaRoDao;
import app.repository.LocalFileDataSource;

import observers.HoldsObserver;

import org.koin.java.KoinJavaComponent;
import rx.android.schedulers.AndroidSchedulers;

public class HoldsRepository {

    private final HoldsApi api;
    private final EltaRoDao session;

    public HoldsRepository(Context context) {
        api = new HoldsApi(context);
        session = (EltaRoDao) KoinJavaComponent.inject(EltaRoDao.class).getValue();
    }

    /**
     * Page and size are sent as strings, and the user id is read from LocalFileDataSource on each
     * call; the method returns at once and results arrive later through the callback.
     */
    public void loadHolds(int page, int pageSize, HoldsCallback callback) {
        String userId = ((LocalFileDataSource) KoinJavaComponent.inject(LocalFileDataSource.class).getValue()).getUserId();
        api.getService().getHoldsList(userId, String.valueOf(page), String.valueOf(pageSize))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HoldsObserver(callback));
    }
}
