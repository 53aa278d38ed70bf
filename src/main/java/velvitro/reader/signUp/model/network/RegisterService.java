package velvitro.reader.signUp.model.network;

/**
 * Retrofit service for sign-up, built by RegisterServiceProvider against the library's base URL.
 */
public interface RegisterService {
}
