package api.model

/**
 * Every field is nullable. Size and pctOverTotal may be null, so check them before any arithmetic.
 */
data class StreamsResponse (
       
@lc.c_2("inputEncoding")
    val inputEncoding : String? = null ,
       
@lc.c_2("streamId")
    val streamId : String? = null ,
       
@lc.c_2("dependsOn")
    val dependsOn : List<String>? = null ,
       
@lc.c_2("size")
    val size : Int? = null ,
       
@lc.c_2("pctOverTotal")
    val pctOverTotal : Double? = null ,
       
@lc.c_2("mediaType")
    val mediaType : String? = null ,
       
@lc.c_2("href")
    val href : String? = null 
)
