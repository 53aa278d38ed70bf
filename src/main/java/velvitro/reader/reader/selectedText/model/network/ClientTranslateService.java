/*
 * Declares a Retrofit endpoint that fetches a translation of one word into a target language and
 * emits the parsed result once as an RxJava Single.
 */
package velvitro.reader.reader.selectedText.model.network;

import velvitro.reader.reader.selectedText.model.network.response.TranslationResponse;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Single;

public interface ClientTranslateService {

    @GET("/translate/{word}/{targetLanguage}")
    Single<TranslationResponse> getTranslation(@Path("word") String word, @Path("targetLanguage") String targetLanguage);

}
