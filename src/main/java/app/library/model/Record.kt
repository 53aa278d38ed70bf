/*
 * Mutable data class with no default values, so each constructor property must be passed when a
 * Record is built. Only the three Date fields and the wish-list info accept null.
 */
package app.library.model

import search.model.AttachedResource
import user.role.UserRole
import java.util.Date

/**
 * Because every property is a var and all of them take part in the generated equals and hashCode,
 * changing a Record after it is used as a map key or set element makes it unfindable there.
 */
data class Record(
        var id: String,
        var active: Boolean,
        var title: String,
        var subtitle: String,
        var author: String,
        var coverImageUrl: String,
        var originalImageUrl: String,
        var description: String,
        var formats: ArrayList<String>,
        var gradeLevel: String,
        var isbn: String,
        var language: String,
        var publicationDate: Date?,
        var publisher: String,
        var releaseDate: Date?,
        var modificationDate: Date?,
        var subject: String,
        var subjects: ArrayList<String>,
        var subjectsBisacCodes: ArrayList<String>,
        var type: String,
        var fileFormat: String,
        var resourceTypes: ArrayList<String>,
        var series: String,
        var seriesPosition: String,
        var availableIssueDates: ArrayList<String>,
        var freeDownload: Boolean,
        var payPerCheckout: Boolean,
        var attachedResource: AttachedResource,
        var availableCopies: Int,
        var externalLink: String,
        var totalCheckouts: Int,
        var totalViews: Int,
        var ppulicenciaCompleta: Boolean,
        var physicalMedium: String,
        var publicationPlace: String,
        var systemDetailsNote: String,
        var generalNote: String,
        var recordWishListInfo: RecordWishListInfo?,
        var hasPreview: Boolean,
        var physicalFormat: String,
        var iconId: String,
        var fileSize: String,
        var fileType: String,
        var learningExperienceId: String,
        var ppulicenseComplete: Boolean,
        var specialFormat: String,
        var otherAuthors: List<UserRole>

) {

}
