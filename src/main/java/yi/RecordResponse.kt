package yi

import com.google.gson.annotations.SerializedName
import library.model.RecordItem.AttachedResource
import records.OtherAuthorResponse


/**
 * All possible options/fields of a record (book/item)/result.
 */
data class RecordResponse(

    @field:SerializedName("id")
    val id: String? = null,
    @field:SerializedName("active")
    val active: Boolean? = null,
    @field:SerializedName("title")
    val title: String? = null,
    @field:SerializedName("subtitle")
    val subtitle: String? = null,
    @field:SerializedName("author")
    val author: String? = null,
    @field:SerializedName("coverImageUrl")
    val coverImageUrl: String? = null,
    @field:SerializedName("originalImageUrl")
    val originalImageUrl: String? = null,
    @field:SerializedName("description")
    val description: String? = null,
    @field:SerializedName("formats")
    val formats: ArrayList<String> = arrayListOf(),
    @field:SerializedName("gradeLevel")
    val gradeLevel: String? = null,
    @field:SerializedName("isbn")
    val isbn: String? = null,
    @field:SerializedName("language")
    val language: String? = null,
    @field:SerializedName("publicationDate")
    val publicationDate: String? = null,
    @field:SerializedName("publihser")
    val publihser: String? = null,
    @field:SerializedName("releaseDate")
    val releaseDate: String? = null,
    @field:SerializedName("modificationDate")
    val modificationDate: String? = null,
    @field:SerializedName("subject")
    val subject: String? = null,
    @field:SerializedName("subjects")
    val subjects: ArrayList<String> = arrayListOf(),
    @field:SerializedName("subjectsBisacCodes")
    val subjectsBisacCodes: ArrayList<String> = arrayListOf(),
    @field:SerializedName("type")
    val type: String? = null,
    @field:SerializedName("fileFormat")
    val fileFormat: String? = null,
    @field:SerializedName("resourceTypes")
    val resourceTypes: ArrayList<String> = arrayListOf(),
    @field:SerializedName("series")
    val series: String? = null,
    @field:SerializedName("seriesPosition")
    val seriesPosition: String? = null,
    @field:SerializedName("availableIssueDates")
    val availableIssueDates: ArrayList<String> = arrayListOf(),
    @field:SerializedName("freeDownload")
    val freeDownload: Boolean? = null,
    @field:SerializedName("payPerCheckout")
    val payPerCheckout: Boolean? = null,
    @field:SerializedName("attachedResource")
    val attachedResource: AttachedResource? = AttachedResource(),
    @field:SerializedName("availableCopies")
    val availableCopies: Int? = null,
    @field:SerializedName("externalLink")
    val externalLink: String? = null,
    @field:SerializedName("totalCheckouts")
    val totalCheckouts: Int? = null,
    @field:SerializedName("totalViews")
    val totalViews: Int? = null,
    @field:SerializedName("ppulicenciaCompleta")
    val ppulicenciaCompleta: Boolean? = null,
    @field:SerializedName("physicalMedium")
    val physicalMedium: String? = null,
    @field:SerializedName("publicationPlace")
    val publicationPlace: String? = null,
    @field:SerializedName("systemDetailsNote")
    val systemDetailsNote: String? = null,
    @field:SerializedName("generalNote")
    val generalNote: String? = null,
    @field:SerializedName("wishListInfo")
    val recordWishListInfo: RecordWishListInfoResponse? = null,
    @field:SerializedName("hasPreview")
    val hasPreview: Boolean? = null,
    @field:SerializedName("physicalFormat")
    val physicalFormat: String? = null,
    @field:SerializedName("iconId")
    val iconId: String? = null,
    @field:SerializedName("fileSize")
    val fileSize: String? = null,
    @field:SerializedName("fileType")
    val fileType: String? = null,
    @field:SerializedName("learningExperienceId")
    val learningExperienceId: String? = null,
    @field:SerializedName("specialFormat")
    val specialFormat: String? = null,
    @field:SerializedName("ppulicenseComplete")
    val ppulicenseComplete: Boolean? = null,
    @field:SerializedName("otherAuthors")
    val otherAuthors: List<OtherAuthorResponse>? = null,
)
