/*
 * Builds wish-list info from a response or UI model, and author-role lists from response or UI
 * authors. toBookDetail calls the response versions. Response authors missing a name or role get
 * empty strings.
 */
@file:JvmMultifileClass
@file:JvmName("ModelMappers")

package app.mapping

import app.library.model.RecordWishListInfo
import records.OtherAuthorResponse
import user.role.UserRole
import velvitro.reader_kotlin.ui.lists.models.OtherAuthorsUI
import velvitro.reader_kotlin.ui.lists.models.RecordWishListInfoUI
import yi.RecordWishListInfoResponse

fun toWishListInfoFromLists(response: RecordWishListInfoResponse): RecordWishListInfo =
    RecordWishListInfo(response.id, response.privateList, response.coversList)

fun toWishListInfo(ui: RecordWishListInfoUI): RecordWishListInfo =
    RecordWishListInfo(ui.id, ui.privateList, ui.coversList)

fun toAuthorList(authors: List<OtherAuthorResponse>): List<UserRole> =
    authors.map { UserRole(it.name ?: "", it.role ?: "") }

fun toAuthorItemList(authors: List<OtherAuthorsUI>): List<UserRole> = authors.map { UserRole(it.name, it.role) }
