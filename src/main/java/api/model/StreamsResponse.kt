/*
 * Describes one stream read by Gson: its id, encoding, media type, link, size, share of the total
 * and the ids it depends on.
 */
package api.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so keys absent from the JSON stay null.
 */
data class StreamsResponse (
       
@SerializedName("inputEncoding")
    val inputEncoding : String? = null ,
       
@SerializedName("streamId")
    val streamId : String? = null ,
       
@SerializedName("dependsOn")
    val dependsOn : List<String>? = null ,
       
@SerializedName("size")
    val size : Int? = null ,
       
@SerializedName("pctOverTotal")
    val pctOverTotal : Double? = null ,
       
@SerializedName("mediaType")
    val mediaType : String? = null ,
       
@SerializedName("href")
    val href : String? = null 
)
