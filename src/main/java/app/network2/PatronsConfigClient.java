package app.network2;

import app.network.RetrofitProvider;

import velvitro.reader.settings.model.network.PatronsConfigService;

public class PatronsConfigClient {

    private final RetrofitProvider retrofit;

    public PatronsConfigClient() {
        this.retrofit = RetrofitProvider.getInstance();
    }

    /**
     * Creates a new service from the provider's default Retrofit on every call.
     */
    public PatronsConfigService createPatronsConfigService() {
        return retrofit.getDefaultRetrofit().create(PatronsConfigService.class);
    }
}
