package mappers

import app.mapping.resolveFormat
import model.ListItemModel
import records.RecordType
import velvitro.reader_kotlin.ui.commons.recordlistview.model.RecordAdapterModel
import velvitro.reader_kotlin.ui.lists.models.UserListItemUi

/** A record of a list, as the list rows and the list's screen show it. */
fun ListItemModel.toListItem(): UserListItemUi = UserListItemUi(
    id, listId, recordId, title, coverUrl, creationDate, resourceTypes,
    resolveFormat(resourceTypes?.joinToString(), specialFormat)
)

/** A list entry as a record of the record list view; its id in the list travels as resourceIdInList. */
fun UserListItemUi.toAdapterModelFromListItem(): RecordAdapterModel = toAdapterModelWithFlag(false)

/** As toAdapterModelFromListItem, with the entry marked selected when flag is true. */
fun UserListItemUi.toAdapterModelWithFlag(flag: Boolean): RecordAdapterModel = RecordAdapterModel(
    recordId, title, "", coverUrl ?: "", "", "", emptyList(), RecordType.RECORDS, flag, resourceTypes,
    specialFormat, id, iconId
)
