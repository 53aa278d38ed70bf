/*
 * Wraps whichever response converter Retrofit finds after this factory, so that bodies declaring
 * zero length, or parses throwing JsonSyntaxException, yield null.
 */
package app.network3

import com.google.gson.JsonSyntaxException
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class SafeJsonConverterFactory : Converter.Factory() {
    /**
     * Claims every response type, but the actual parsing is delegated because
     * nextResponseBodyConverter skips this factory.
     */
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        @Suppress("UNCHECKED_CAST")
        val delegate = retrofit.nextResponseBodyConverter<Any?>(this, type, annotations)
                as Converter<ResponseBody, Any?>

        // Empty bodies and malformed JSON are turned into null instead of failing the call.
        return Converter<ResponseBody, Any?> { body ->
            if (body.contentLength() == 0L) {
                // Only a declared length of exactly 0 lands here; an unknown length (-1) still
                // goes to the delegate.
                null
            } else {
                try {
                    delegate.convert(body)
                } catch (e: JsonSyntaxException) {
                    // Other exception types still propagate to the caller.
                    AppLogger.log(e.localizedMessage)
                    null
                }
            }
        }
    }
}
