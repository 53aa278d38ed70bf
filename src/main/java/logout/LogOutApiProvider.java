/*
 * Builds the logout network service by asking the shared RetrofitProvider's default Retrofit
 * instance to implement LogOutOtkService.
 */
package logout;

import app.network.RetrofitProvider;

import velvitro.reader.logOut.model.network.LogOutOtkService;

public class LogOutApiProvider {
    final RetrofitProvider retrofit = RetrofitProvider.getInstance();

    public LogOutOtkService createLogOutService() {
        return retrofit.getDefaultRetrofit().create(LogOutOtkService.class);
    }
}
