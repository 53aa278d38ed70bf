package api;

import android.content.Context;

import app.network.RetrofitProvider;

import velvitro.reader.holds.model.network.HoldsServices;

/**
 * Gives the holds endpoints on the default Retrofit instance.
 */
public class HoldsApi {

    private final HoldsServices service;

    public HoldsApi(Context context) {
        service = RetrofitProvider.getInstance().getDefaultRetrofit().create(HoldsServices.class);
    }

    public HoldsServices getService() {
        return service;
    }
}
