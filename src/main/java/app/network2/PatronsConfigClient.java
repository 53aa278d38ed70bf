/*
 * Builds the PatronsService Retrofit interface from the shared RetrofitProvider instance, which is
 * fetched once at construction and reused for every createPatronsConfigService call.
 */
package app.network2;

import app.network.RetrofitProvider;

import velvitro.reader.data.services.PatronsService;

public class PatronsConfigClient {

    private final RetrofitProvider retrofit;

    public PatronsConfigClient() {
        this.retrofit = RetrofitProvider.getInstance();
    }

    public PatronsService createPatronsConfigService() {
        return retrofit.getDefaultRetrofit().create(PatronsService.class);
    }
}
