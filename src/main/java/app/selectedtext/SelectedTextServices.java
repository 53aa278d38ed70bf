/*
 * Creates Retrofit clients for the translation and wiki services. Both use the same base URL, read
 * once from the BASE_URL string resource.
 */
package app.selectedtext;

import android.content.Context;

import es.velvitro.digcomp.R;

import app.network.RetrofitProvider;

import velvitro.reader.reader.selectedText.model.network.ClientTranslateService;
import velvitro.reader.reader.selectedText.model.network.ClientWikiService;

public class SelectedTextServices {
    final RetrofitProvider retrofitProvider;
    private final String baseUrl;

    /**
     * The context is used only here, to read the URL, and is not kept.
     */
    public SelectedTextServices(Context context) {
        retrofitProvider = RetrofitProvider.getInstance();
        baseUrl = context.getString(R.string.BASE_URL);
    }

    /**
     * Each call goes through buildRetrofit again and returns a new proxy from create.
     */
    public ClientTranslateService createTranslateService() {
        return retrofitProvider.buildRetrofit(baseUrl).create(ClientTranslateService.class);
    }

    public ClientWikiService createWikiService() {
        return retrofitProvider.buildRetrofit(baseUrl).create(ClientWikiService.class);
    }
}
