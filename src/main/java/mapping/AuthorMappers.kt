package mapping

import app.authors.FollowedAuthorUi
import app.follows.FollowedAuthor
import records.RecordType
import velvitro.reader_kotlin.ui.commons.recordlistview.model.RecordAdapterModel

/** A followed author as an entry of the record list view, keyed and titled by the author's name. */
fun FollowedAuthor.toAdapterModel(): RecordAdapterModel = RecordAdapterModel(
    author.name, author.name, "", "", "", "", emptyList(), RecordType.AUTHORS, false,
    specialFormat = null, iconId = null
)

/** A followed author as a row title of the followed lists screen; the service sends no photo. */
fun FollowedAuthor.toTitleSection(): FollowedAuthorUi = FollowedAuthorUi(author.name, "")
