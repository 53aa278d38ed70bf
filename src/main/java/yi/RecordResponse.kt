package yi

import lc.c_2

/**
 * All possible options/fields of a record (book/item)/result.
 */
data class RecordResponse(

    @field:c_2("id")
    val id: String? = null,
    @field:c_2("active")
    val active: Boolean? = null,
    @field:c_2("title")
    val title: String? = null,
    @field:c_2("subtitle")
    val subtitle: String? = null,
    @field:c_2("author")
    val author: String? = null,
    @field:c_2("coverImageUrl")
    val coverImageUrl: String? = null,
    @field:c_2("originalImageUrl")
    val originalImageUrl: String? = null,
    @field:c_2("description")
    val description: String? = null,
    @field:c_2("formats")
    val formats: ArrayList<String> = arrayListOf(),
    @field:c_2("gradeLevel")
    val gradeLevel: String? = null,
    @field:c_2("isbn")
    val isbn: String? = null,
    @field:c_2("language")
    val language: String? = null,
    @field:c_2("publicationDate")
    val publicationDate: String? = null,
    @field:c_2("publihser")
    val publihser: String? = null,
    @field:c_2("releaseDate")
    val releaseDate: String? = null,
    @field:c_2("modificationDate")
    val modificationDate: String? = null,
    @field:c_2("subject")
    val subject: String? = null,
    @field:c_2("subjects")
    val subjects: ArrayList<String> = arrayListOf(),
    @field:c_2("subjectsBisacCodes")
    val subjectsBisacCodes: ArrayList<String> = arrayListOf(),
    @field:c_2("type")
    val type: String? = null,
    @field:c_2("fileFormat")
    val fileFormat: String? = null,
    @field:c_2("resourceTypes")
    val resourceTypes: ArrayList<String> = arrayListOf(),
    @field:c_2("series")
    val series: String? = null,
    @field:c_2("seriesPosition")
    val seriesPosition: String? = null,
    @field:c_2("availableIssueDates")
    val availableIssueDates: ArrayList<String> = arrayListOf(),
    @field:c_2("freeDownload")
    val freeDownload: Boolean? = null,
    @field:c_2("payPerCheckout")
    val payPerCheckout: Boolean? = null,
    @field:c_2("attachedResource")
    val attachedResource: AttachedResource? = AttachedResource(),
    @field:c_2("availableCopies")
    val availableCopies: Int? = null,
    @field:c_2("externalLink")
    val externalLink: String? = null,
    @field:c_2("totalCheckouts")
    val totalCheckouts: Int? = null,
    @field:c_2("totalViews")
    val totalViews: Int? = null,
    @field:c_2("ppulicenciaCompleta")
    val ppulicenciaCompleta: Boolean? = null,
    @field:c_2("physicalMedium")
    val physicalMedium: String? = null,
    @field:c_2("publicationPlace")
    val publicationPlace: String? = null,
    @field:c_2("systemDetailsNote")
    val systemDetailsNote: String? = null,
    @field:c_2("generalNote")
    val generalNote: String? = null,
    @field:c_2("wishListInfo")
    val recordWishListInfo: RecordWishListInfoResponse? = null,
    @field:c_2("hasPreview")
    val hasPreview: Boolean? = null,
    @field:c_2("physicalFormat")
    val physicalFormat: String? = null,
    @field:c_2("iconId")
    val iconId: String? = null,
    @field:c_2("fileSize")
    val fileSize: String? = null,
    @field:c_2("fileType")
    val fileType: String? = null,
    @field:c_2("learningExperienceId")
    val learningExperienceId: String? = null,
    @field:c_2("specialFormat")
    val specialFormat: String? = null,
    @field:c_2("ppulicenseComplete")
    val ppulicenseComplete: Boolean? = null,
    @field:c_2("otherAuthors")
    val otherAuthors: List<AudioPlayerFragment>? = null,
)
