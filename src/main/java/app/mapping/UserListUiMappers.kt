package app.mapping

import app.model.UserReadingList
import favorites.FavoriteRecord
import mappers.toListItem
import records.RecordType
import velvitro.reader_kotlin.ui.commons.models.UserListsDialogUi
import velvitro.reader_kotlin.ui.commons.recordlistview.model.RecordAdapterModel
import velvitro.reader_kotlin.ui.lists.models.UserListsUi

/**
 * A patron's list as its screens show it, with the cover the library keeps. Followers are not
 * carried, so they start empty; owner is the isAuthor flag the repository sets.
 */
fun UserReadingList.toUserListsModel(): UserListsUi = UserListsUi(
    id, name, description ?: "", isPrivateList, null, items?.map { it.toListItem() }, selectedCoverIdx, isAuthor, false
)

fun UserReadingList.toModelUi(): UserListsUi = toUserListsModel()

/** A list as a row of the add-to-list dialog, with nothing marked. */
fun UserReadingList.toListsDialog(): UserListsDialogUi = UserListsDialogUi(id, name, false)

/** A list as a row of the add-to-list dialog for one record: marked, with its entry id, when it holds it. */
fun UserReadingList.toListsDialogFor(recordId: String): UserListsDialogUi {
    val item = items?.lastOrNull { it.recordId == recordId }
    return UserListsDialogUi(id, name, item != null, item?.id)
}

/** A favourite as a record of the record list view; its id among the favourites travels as resourceIdInList. */
fun FavoriteRecord.toAdapterModelFromLinked(): RecordAdapterModel = RecordAdapterModel(
    recordId, title, "", coverUrl ?: "", "", "", emptyList(), RecordType.RECORDS, false,
    format?.let { listOf(it) }, specialFormat, id, iconId
)
