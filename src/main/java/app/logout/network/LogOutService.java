package app.logout.network;

import app.network.RetrofitProvider;

import velvitro.reader.logIn.model.network.RegistrationNetworkService;

/**
 * Builds the device registration service used on logout to unregister the device.
 */
public class LogOutService {

    /** A Retrofit client for the given base URL (the default library URL when it is not a network URL). */
    public RegistrationNetworkService buildService(String baseUrl) {
        return RetrofitProvider.getInstance().buildRetrofit(baseUrl).create(RegistrationNetworkService.class);
    }
}
