/*
 * Decodes a Retrofit error response body into an AudioEngineException with the injected Moshi
 * instance.
 */
package io.audioengine.mobile

import com.squareup.moshi.Moshi
import org.koin.core.component.inject
import retrofit2.Response
import java.io.IOException

internal class ErrorUtils : AEKoinComponent() {
  val moshi: Moshi by inject()

  @Throws(IOException::class)
  fun getAudioEngineException(response: Response<*>): AudioEngineException? {
    // Any failure returns null instead of throwing, including a missing error body or JSON that
    // does not parse.
    return try {
      moshi.adapter(AudioEngineException::class.java)
          .fromJson(response.errorBody()!!.source())
    } catch (e: Exception) {
      e.message
      null
    }

  }
}
