package app.datasource

import app.mapping.ModelMappers
import app.mapping.toBookmarkEntity
import app.quanerel.LastUsed
import app.lists.ListItemModel
import app.lists.Record2
import app.network3.ApiUrls
import app.preferences.PreferencesManager
import app.repository.ReaderApi
import app.rss.RssItem
import com.google.gson.Gson
import com.google.gson.JsonArray
import velvitro.reader.domain.ClientLibrary
import velvitro.reader.domain.login.UserInfo
import velvitro.reader.mapper.toClientLibrary
import velvitro.reader.mapper.toUserInfo
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import java.net.URLEncoder

class RetrofitDataSource(
  private val serviceFactory: ApiUrls,
  private val session: PreferencesManager
) : ReaderApi {

  override suspend fun deleteSession(sessionId: String) {
    serviceFactory.skipService(session.libraryUrl).postSkipResponse(sessionId)
  }

  override suspend fun updateToken() {
    serviceFactory.retrofitService(session.libraryUrl)
      .refreshToken(session.secretKeyD, "client_credentials").let { response ->
        session.otkToken = response.token
        // expiresIn is in seconds while the stored expiry is epoch milliseconds, so 3600 becomes a
        // deadline one hour past the current time.
        session.otkTokenExpiredDate = System.currentTimeMillis() + (response.expiresIn * 1000)
      }
  }

  override suspend fun getClientLibraries(filter: String): List<ClientLibrary> {
    return serviceFactory.clientLibrariesService().getClientLibrariesFilter(filter)
      .map { it.toClientLibrary() }
  }

  override suspend fun getSectionBookClubUrl(sectionId: String, sectionName: String) =
    serviceFactory.bookClubService(session.libraryUrl).getSectionUrl(sectionId, sectionName)
      .body()?.string() ?: ""

  override suspend fun postLastListening(userId: String, lastUsed: LastUsed): LastUsed {
    val userSession = session.configurationResponse
    // This uses the library url from the stored configuration response, not session.libraryUrl
    // like the other calls, and passes null when no configuration is stored.
    return serviceFactory.nubePlayerService(userSession?.libraryUrl)
      .postLastListening(userId, ModelMappers.toUserNote(lastUsed)).let {
        // The server response carries no record id, so the one that was sent is kept
        ModelMappers.toReadingNote(it).copy(recordId = lastUsed.recordId)
      }
  }

  override suspend fun clearBookmark(lastUsed: LastUsed) {
    // An empty extra2 sends nothing, so the call does nothing for such entries.
    if (lastUsed.extra2.isNotEmpty()) {
      serviceFactory.lastUsesService()
        .postLastUses(lastUsed.toBookmarkEntity())
    }
  }

  override suspend fun postRecordToList(userId: String, listId: Int, recordId: String): ListItemModel {
    val listParams = HashMap<String, String>()
    listParams["resourceId"] = recordId
    return serviceFactory.userListsService(session.libraryUrl)
      .postRecordToList(userId, listId, listParams)
      .let { ModelMappers.toUserListItemEntity(it) }
  }

  override suspend fun deleteUnFollowUserList(userId: String, listId: Int): Record2 {
    return serviceFactory.followService(session.libraryUrl)
      .postUnFollowUserList(userId, listId)
      .let { ModelMappers.toUserListsEntity(it.body) }
  }

  override suspend fun getRssItem(
    rhIdGroup: String,
    page: Int,
    pageSize: Int
  ): List<RssItem> {
    // Items with an empty rhId are dropped before mapping, so the result can be shorter than
    // pageSize even on a full page.
    return serviceFactory.retrofitService(session.libraryUrl)
      .getRssItems(rhIdGroup, page, pageSize).items
      .filter { it.rhId.isNotEmpty() }
      .map { ModelMappers.toAnnotationGroup(it, rhIdGroup) }
  }

  override suspend fun loginOTK(
    userId: String,
    password: String,
    library: String?,
    libraryUrl: String?,
    userType: Int?
  ): UserInfo {
    // A given library url overrides the one stored in the session
    val service = serviceFactory.retrofitService(
      if (libraryUrl.isNullOrEmpty()) session.libraryUrl else libraryUrl!!
    )
    // Both values are percent-encoded because the body is sent raw as form data; an unencoded "&"
    // or "=" in a password would split it into extra fields.
    var data = "userId=${URLEncoder.encode(userId, "UTF-8")}&password=${URLEncoder.encode(password, "UTF-8")}"
    // userType and library are mutually exclusive: when userType is set, library is dropped even
    // if given, and an empty library adds nothing.
    if (userType != null) data = "$data&userType=$userType"
    else if (!library.isNullOrEmpty()) data = "$data&library=${URLEncoder.encode(library, "UTF-8")}"

    return service.loginOtkWithLibrary(data.toRequestBody("application/x-www-form-urlencoded".toMediaType()))
      .toUserInfo()
  }

  override suspend fun areFavorites(list: List<String>): Boolean {
    return serviceFactory.notificationsService(session.libraryUrl).postNotificationRead(
      session.userId,
      Gson().toJsonTree(list) as JsonArray
    )
  }

  override suspend fun postUserList(
    userId: String,
    title: String,
    description: String,
    isPrivate: Boolean
  ): Record2 {
    val listParams = HashMap<String, Any>()
    listParams["listName"] = title
    listParams["listDescription"] = description
    listParams["privateList"] = isPrivate
    // The cover index is always sent as 0; callers have no way to choose it.
    listParams["selectedCoverIdx"] = 0
    return serviceFactory.userListsService(session.libraryUrl)
      .postUserList(userId, listParams)
      .let { ModelMappers.toUserListsEntity(it) }
  }

  override suspend fun getBookClubUrl(url: String) =
    serviceFactory.bookClubService(session.libraryUrl).getBookClubUrl(url).
      body()?.string() ?: ""
}
