package app.network3

import com.google.gson.JsonSyntaxException
import gx.e0_2
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class SafeJsonConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<e0_2, *> {
        // The cast to a nullable result lets this converter return null in place of a value.
        @Suppress("UNCHECKED_CAST")
        val delegate = retrofit.nextResponseBodyConverter(this, type, annotations)
                as Converter<e0_2, Any?>

        // Empty bodies and malformed JSON are turned into null instead of failing the call.
        return Converter<e0_2, Any?> { body ->
            if (body.contentLength() == 0L) {
                // Only an exact zero length skips the delegate.
                null
            } else {
                try {
                    // Only JsonSyntaxException is caught, so other exceptions still fail the call.
                    delegate.convert(body)
                } catch (e: JsonSyntaxException) {
                    AppLogger.log(e.localizedMessage)
                    null
                }
            }
        }
    }
}
