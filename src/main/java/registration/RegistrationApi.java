package registration;

import app.network.RetrofitProvider;

/**
 * Builds the device registration service for a library URL.
 */
public class RegistrationApi {

    public RegistrationService createRegistrationService(String baseUrl) {
        return RetrofitProvider.getInstance().buildRetrofit(baseUrl).create(RegistrationService.class);
    }
}
