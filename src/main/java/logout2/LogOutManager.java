/*
 * Runs the logout flow. activate may first post a device registration; logOut then calls the
 * logout service and, on success, clears local data through ClearUseCase before telling the
 * ActivationCallback. The repository, user and preference objects come from ServiceLocator as Lazy
 * values, so each is resolved on first use rather than when the manager is built.
 */
package logout2;

import android.content.Context;

import es.velvitro.digcomp.R;

import kotlin.Lazy;
import app.logout.LogOutSubscriber;
import app.repository.LocalFileDataSource;
import app.repository3.RepositoryHolder;
import app.usecase.ClearUseCase;
import app.auth.DeviceInfo;
import app.di.ServiceLocator;
import logout.LogOutApiProvider;
import velvitro.reader.logOut.model.network.LogOutOtkService;
import registration.RegistrationApi;
import rx.SingleSubscriber;
import schedulers.SchedulerProvider;
import app.preferences.PreferencesManager;

public class LogOutManager {

    private final Context context;
    private final RegistrationApi registrationApi;
    private final Lazy<RepositoryHolder> settingsHolder = ServiceLocator.inject(RepositoryHolder.class);
    private final Lazy<LocalFileDataSource> userHolder = ServiceLocator.inject(LocalFileDataSource.class);
    private final Lazy<PreferencesManager> sessionHolder = ServiceLocator.inject(PreferencesManager.class);
    private final LogOutApiProvider logOutServiceProvider = new LogOutApiProvider();

    public LogOutManager(Context context) {
        this.context = context;
        registrationApi = new RegistrationApi();
    }

    public void activate(final ActivationCallback callback) {
        SingleSubscriber<DeviceInfo> cb = new SingleSubscriber<DeviceInfo>() {
            @Override
            public void onSuccess(DeviceInfo result) {
                logOut(callback);
            }
            @Override
            public void onError(Throwable th) {
                // A failed registration reports its message and does not go on to logOut.
                callback.onError(th.getLocalizedMessage());
            }
        };
        // Only when the activation flag resource is true is the device registration posted, with
        // DeviceInfo(false), and logOut runs after it succeeds. Otherwise no registration request
        // is made and logOut runs at once.
        if (context.getResources().getBoolean(R.bool.hasActivationEnabled)) {
            registrationApi.createRegistrationService(sessionHolder.getValue().getLibraryUrl())
                    .postRegistrationDevice(userHolder.getValue().getUserId(), new DeviceInfo(false))
                    .observeOn(SchedulerProvider.mainThread()).subscribe(cb);
        } else {
            logOut(callback);
        }
    }

    public void logOut(final ActivationCallback activationCallback) {
        LogOutOtkService logOutService = logOutServiceProvider.createLogOutService();
        LogOutCallback callback = new LogOutCallback() {
            @Override
            public void onSuccess() {
                // Clearing runs before onSuccess, so the caller is notified only after local data
                // has been cleared.
                ServiceLocator.inject(ClearUseCase.class).getValue().clear();
                activationCallback.onSuccess();
            }
            @Override
            public void onError(String message) {
                activationCallback.onError(message);
            }
        };
        // LogOutSubscriber is given the callback above and the context, and reports the service
        // result through them.
        LogOutSubscriber logOutOtkSubscription = new LogOutSubscriber(callback, context);
        // When the repository reports that it is available, the call sends the stored access
        // token, the refresh token string and the literal "app". Otherwise the service's
        // no-argument logout call is used.
        if (settingsHolder.getValue().isAvailable()) {
            logOutService.logOutOtk(userHolder.getValue().getAccessToken(), userHolder.getValue().getRefreshToken().getRefreshToken(), "app").subscribe(logOutOtkSubscription);
        } else {
            logOutService.logOutOtk().subscribe(logOutOtkSubscription);
        }
    }
}
