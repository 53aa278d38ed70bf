/*
 * Gson wrapper for the object found under the "audiobook" key.
 */
package app.audiobook;

import com.google.gson.annotations.SerializedName;

public class AudiobookResponse
{
   @SerializedName("audiobook")
   public AudiobookInfo audiobook;
}
