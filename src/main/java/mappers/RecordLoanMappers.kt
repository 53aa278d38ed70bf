package mappers

import app.library.model.LibraryRecord
import app.quanerel.LoanRecord
import search.model.AttachedResource
import velvitro.reader.record.model.dao.Record
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The parcelled record (as the record detail hands it on) as the catalogue's domain record. The
 * parcelled record keeps the catalogue fields under other names (its constructors from RecordItem
 * and RecordUI say which), so each is read back from the field that holds it: the id from title,
 * the title from publisher, the author from isbn and so on. Fields the parcelled record keeps
 * without a getter (language, release and modification dates, type, file format, series position,
 * pay per checkout, physical format, licence flags) take the domain's empty value.
 */
fun Record.toDomain(): LibraryRecord = LibraryRecord(
    id = title ?: "",
    active = false,
    title = publisher ?: "",
    subtitle = "",
    author = isbn ?: "",
    coverImageUrl = coverUrl ?: "",
    originalImageUrl = description ?: "",
    description = edition ?: "",
    formats = ArrayList(categories),
    gradeLevel = thumbnail ?: "",
    isbn = author ?: "",
    language = summary ?: "",
    publicationDate = parseRecordDay(publicationDate),
    publisher = series ?: "",
    releaseDate = null,
    modificationDate = null,
    subject = editorial ?: "",
    subjects = ArrayList(subjects),
    subjectsBisacCodes = arrayListOf(),
    type = "",
    fileFormat = "",
    resourceTypes = ArrayList(types),
    series = sourceUrl ?: "",
    seriesPosition = "",
    availableIssueDates = ArrayList(genres),
    freeDownload = locked,
    payPerCheckout = false,
    // The parcelled attachment keeps the mode as its title and the file name as its uri.
    attachedResource = AttachedResource(attachment?.title ?: "", attachment?.uri ?: ""),
    availableCopies = 0,
    externalLink = key ?: "",
    totalCheckouts = pages ?: 0,
    totalViews = rating ?: 0,
    ppulicenciaCompleta = false,
    physicalMedium = "",
    publicationPlace = "",
    systemDetailsNote = "",
    generalNote = "",
    recordWishListInfo = publication,
    hasPreview = preview,
    physicalFormat = "",
    iconId = digitalId,
    fileSize = catalogCode ?: "",
    fileType = shortTitle ?: "",
    learningExperienceId = reference ?: "",
    ppulicenseComplete = false,
    specialFormat = subtitle,
    otherAuthors = otherAuthors ?: emptyList()
)

/**
 * A catalogue record taken onto the shelf without a checkout (a free record) as a loan record: no
 * checkout id, nothing to renew or return, and downloaded from its attached file. The format key is
 * built as the parcelled record builds its own (formats, then resource types, joined by "_", then
 * the icon id), so a FREE record's loan is free and is stored under "<id>_FREE". rssRhId is the
 * RSS item id a loan of an RSS item is stored under; the domain record does not carry it.
 */
fun LibraryRecord.toLoanRecord(rssRhId: String = ""): LoanRecord = LoanRecord(
    recordId = id,
    title = title,
    author = author,
    cover = coverImageUrl,
    downloadUrl = attachedResource.fileName,
    renewable = false,
    renewed = false,
    returnable = false,
    format = (formats + resourceTypes).joinToString("_") + iconId,
    specialFormat = specialFormat,
    checkoutId = 0,
    issueDate = "",
    originalImageUrl = originalImageUrl,
    rssRhId = rssRhId,
    isLearningExperience = learningExperienceId.isNotEmpty(),
    learningExperienceId = learningExperienceId,
    iconId = iconId
)

/** Record dates are kept as "yyyyMMdd" and read as GMT midnight; an empty or unreadable one is null. */
private fun parseRecordDay(value: String?): Date? {
    if (value.isNullOrEmpty()) return null
    val dateFormat = SimpleDateFormat("yyyyMMdd", Locale("en"))
    dateFormat.timeZone = TimeZone.getTimeZone("gmt")
    return try {
        dateFormat.parse(value)
    } catch (e: Exception) {
        null
    }
}
