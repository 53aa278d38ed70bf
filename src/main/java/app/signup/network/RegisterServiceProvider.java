/*
 * Creates RegisterService instances for the base URL fixed at construction. It uses the
 * RetrofitProvider singleton taken once in the constructor. Each createRegisterService call goes
 * through buildRetrofit and Retrofit.create again.
 */
package app.signup.network;

import app.network.RetrofitProvider;

import velvitro.reader.signUp.model.network.RegisterService;

public class RegisterServiceProvider {

    private final RetrofitProvider retrofitProvider;
    private final String baseUrl;

    public RegisterServiceProvider(String baseUrl) {
        this.baseUrl = baseUrl;
        this.retrofitProvider = RetrofitProvider.getInstance();
    }

    public RegisterService createRegisterService() {
        return retrofitProvider.buildRetrofit(baseUrl).create(RegisterService.class);
    }
}
