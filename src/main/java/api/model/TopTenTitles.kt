/*
 * Wraps one optional "text" value; defaulting it to null gives a no-argument constructor.
 */
package api.model

import com.google.gson.annotations.SerializedName


data class TopTenTitles (
    @SerializedName("text") var text: String? = null
)
