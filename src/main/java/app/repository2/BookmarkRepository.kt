/*
 * Moves bookmarks between a local store, a remote reader API and a local file source that supplies
 * the user id and app configuration. Each remote call gets its base URL from resolveBaseUrl.
 * getBookmarks fetches a record's bookmarks remotely, writes each one into the local store and
 * then emits the list, on the IO dispatcher. The local queries return a record's bookmarks that
 * are not marked deleted, or the entries selected for sync or deletion.
 */
package app.repository2

import app.quanerel.Bookmark
import app.repository.LocalDataSource
import app.repository.LocalFileDataSource
import app.repository.ReaderApi
import dispatchers.AppDispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class BookmarkRepository(
    private val localDataSource: LocalDataSource,
    private val remoteDataSource: ReaderApi,
    private val localFileDataSource: LocalFileDataSource,
) {

    suspend fun deleteBookmark(bookmark: Bookmark) = localDataSource.deleteBookmark(bookmark)

    suspend fun uploadBookmark(bookmark: Bookmark): Bookmark =
        remoteDataSource.updateBookmark(resolveBaseUrl(), bookmark)

    /**
     * An empty recordId emits an empty list and makes no network call.
     */
    fun getBookmarks(recordId: String): Flow<List<Bookmark>> = flow {
        if (recordId.isEmpty()) {
            emit(emptyList())
            return@flow
        }
        val response = remoteDataSource.getAnnotationsByPage(
            resolveBaseUrl(),
            recordId,
            localFileDataSource.getUserId()
        )
        // Each fetched bookmark is written locally before the list is emitted; if either call
        // throws, the flow ends with that exception.
        response.forEach { updateLocalBookmark(it) }
        emit(response)
    }.flowOn(AppDispatchers.io())

    /**
     * Rows flagged isDeleted are left out of the result.
     */
    suspend fun getLocalBookmarks(recordId: String): List<Bookmark> =
        localDataSource.getBookmarks(recordId).filter { !it.isDeleted }

    suspend fun getLocalBookmarksToSync(): List<Bookmark> =
        localDataSource.getBookmarksToSync(true)

    suspend fun getLocalBookmarksToDelete(): List<Bookmark> =
        localDataSource.getBookmarksToDelete(true)

    fun getUserId(): String = localFileDataSource.getUserId()

    suspend fun updateLocalBookmark(bookmark: Bookmark) {
        localDataSource.updateBookmark(bookmark)
    }

    /**
     * The upload carries a copy with userId set to the current user, so the caller's bookmark is
     * unchanged.
     */
    suspend fun saveBookmark(bookmark: Bookmark): Bookmark {
        return remoteDataSource.updateAnnotation(
            resolveBaseUrl(),
            bookmark.copy(userId = localFileDataSource.getUserId())
        )
    }

    // Configured player URL, always ending with a slash; empty when not configured.
    private fun resolveBaseUrl(): String {
        // A value "a/b" becomes "a/b/", and "a/b/" stays as it is.
        val url = localFileDataSource.getAppConfiguration()?.nubePlayerUrl
        return when {
            url == null -> ""
            url.endsWith("/") -> url
            else -> "$url/"
        }
    }
}
