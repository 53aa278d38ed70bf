/*
 * Media record exchanged as JSON through Gson, where each annotated field binds to the key in its
 * @SerializedName. Most fields are private, so the class exposes only imageUrl, setRecordId and
 * toString. The record id is not part of the JSON and must be set with setRecordId before imageUrl
 * is read, because the URL embeds it.
 */
package media.entity

import app.repository.LocalFileDataSource
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.apache.commons.lang3.builder.ToStringBuilder
import org.koin.java.KoinJavaComponent

data class MediaEntity(

    @Expose
    @SerializedName("numeroInformatico")
    private val informaticsNumber: String? = null,

    @Expose
    @SerializedName("id")
    private var id: Int = 0,

    @Expose
    @SerializedName("titulo")
    private var title: String? = null,

    @Expose
    @SerializedName("path")
    private var path: String? = null,

    @Expose
    @SerializedName("inCloud")
    private var inCloud: Boolean = false,

    @Expose
    @SerializedName("longitudSegundosMp3")
    private var secondsLongMp3: Long = 0,

    @Expose
    @SerializedName("language")
    private var language: String? = null,

    @Expose
    @SerializedName("subtitle")
    private var subtitle: String? = null,

    @Expose
    @SerializedName("idExterno")
    private var externalId: String? = null,

    @Expose
    @SerializedName("nubeplayerId")
    private var nubeplayerId: String? = null,

    @Expose
    @SerializedName("ocsId")
    private var ocsId: String? = null,

    @Expose
    @SerializedName("ocsResourceId")
    private var ocsResourceId: String? = null,

    @Expose
    @SerializedName("externalType")
    private var externalType: String? = null,

    @Expose
    @SerializedName("size")
    private var size: Long = 0,

    @Expose
    @SerializedName("physical")
    private var physical: Boolean = false,

    @Expose
    @SerializedName("fileFormat")
    private var fileFormat: String? = null,

    private var recordId: String = "",

) {

    val imageUrl: String
        get() {
            // The Koin lookup runs on every read, so a changed base URL shows up on the next call.
            val url: String = KoinJavaComponent.inject<LocalFileDataSource>(LocalFileDataSource::class.java).value.getBaseUrl()
            // For example, with base "B", recordId "42" and path "x.jpg", this gives
            // "B/opac/api/v2/records/42/image?path=x.jpg"; a null path is interpolated as the text
            // "null".
            return "$url/opac/api/v2/records/$recordId/image?path=$path"
        }

    fun setRecordId(recordId: String) {
        this.recordId = recordId
    }

    /**
     * This replaces the data-class toString and labels values with their JSON keys; it leaves out
     * ocsId, ocsResourceId, size and recordId.
     */
    override fun toString(): String {
        return ToStringBuilder(this)
            .append("numeroInformatico", informaticsNumber)
            .append("id", id)
            .append("titulo", title)
            .append("path", path)
            .append("inCloud", inCloud)
            .append("longitudSegundosMp3", secondsLongMp3)
            .append("language", language)
            .append("subtitle", subtitle)
            .append("idExterno", externalId)
            .append("nubeplayerId", nubeplayerId)
            .append("externalType", externalType)
            .append("physical", physical)
            .append("fileFormat", fileFormat)
            .toString()
    }

}
