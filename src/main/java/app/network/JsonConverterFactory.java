/*
 * Wraps the next Retrofit body converter so that an empty body or malformed JSON yields null
 * instead of an error.
 */
package app.network;

import com.google.gson.JsonSyntaxException;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class JsonConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                    Annotation[] annotations,
                                                    Retrofit retrofit) {
        // nextResponseBodyConverter skips this factory, so it finds the Gson converter registered
        // after it in RetrofitProvider.
        final Converter<ResponseBody, Object> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
        return response -> convertOrNull(delegate, response);
    }

    // Empty or malformed JSON bodies are treated as a null result
    private static Object convertOrNull(Converter<ResponseBody, Object> delegate,
                                        ResponseBody response) throws IOException {
        // Only a known length of zero counts as empty; an unknown length of -1 still goes to the
        // delegate.
        if (response.contentLength() == 0L) return null;

        try {
            return delegate.convert(response);
        } catch (JsonSyntaxException ignored) {
            return null;
        }
    }
}
