/*
 * Finishes logout after the logout observable completes. It unregisters the device through
 * LogOutService, clears the stored session and then reports success to the callback. The device
 * request blocks the calling thread until it ends, and a failure there is only logged, so the
 * session is cleared and success reported either way. If the logout observable fails instead, none
 * of these steps run: the callback gets the localized message and the error is logged.
 */
package app.logout;

import android.content.Context;

import app.auth.SessionInfo;
import app.di.ServiceLocator;
import app.logout.network.LogOutService;
import logout2.LogOutCallback;
import app.repository.LocalFileDataSource;
import util.AppUtils;

import es.velvitro.digcomp.R;

import app.crashreport.Logger;

import rx.Observer;

public class LogOutSubscriber implements Observer<Void> {
    private final LogOutCallback view;
    private final LogOutService service;
    private final Context context;

    public LogOutSubscriber(LogOutCallback view, Context context) {
        this.view = view;
        this.service = new LogOutService();
        this.context = context;
    }

    private void unregisterDevice() {
        // The service is built each time, using the BASE_URL string resource as its base.
        service.buildService(context.getString(R.string.BASE_URL))
                .deleteRegistrationDevice(new SessionInfo())
                // Waited for: the request's credentials are read from the session cleared next.
                .toObservable().toBlocking()
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logged with this class and the request name; logout then goes on as
                        // normal.
                        Logger.log(AppUtils.wrapError(e, LogOutSubscriber.class, "deleteRegistrationDevice", "", 0));
                    }

                    @Override
                    public void onNext(String s) {

                    }
                });
    }

    private void clearSession() {
        LocalFileDataSource prefs = ServiceLocator.lazy(LocalFileDataSource.class).getValue();
        prefs.clearSession();
    }

    @Override
    public void onNext(Void aVoid) {
    }

    @Override
    public void onCompleted() {
        unregisterDevice();
        clearSession();
        view.onSuccess();
    }

    @Override
    public void onError(Throwable e) {
        view.onError(e.getLocalizedMessage());
        Logger.log(AppUtils.wrapError(e, LogOutSubscriber.class, "LogOut", "", 0));
    }
}
