/*
 * Wraps the book club calls of a remote reader source and a local file store in cold flows that
 * run their work on the IO dispatcher through flowOn. Each collection repeats the call. Only the
 * URL lookup and the configuration refresh catch failures; the other flows pass errors on to the
 * collector.
 */
package app.repository2

import app.config.BookClubConfiguration
import app.repository.LocalFileDataSource
import app.repository.ReaderApi
import dispatchers.AppDispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class BookClubRepository(
    private val remoteDataSource: ReaderApi,
    private val localFileDataSource: LocalFileDataSource,
) {
    fun getBookClubCarousel(
        patronId: String,
    ) = flow {
        emit(remoteDataSource.getBookClubCarousel(patronId))
    }.flowOn(AppDispatchers.io())

    fun getBookClubURL(
        patronId: String,
        barcode: String?,
    ) = flow {
        emit(remoteDataSource.getBookClubUrl(patronId, barcode))
    }.flowOn(AppDispatchers.io()).catch {
        // Falls back to an empty URL on failure
        emit("")
    }

    fun getFullAccessBookClubURL(
        patronId: String,
    ) = flow {
        emit(remoteDataSource.getBookClubUrl(patronId))
    }.flowOn(AppDispatchers.io())

    fun getLocalBookClubConfiguration(): Flow<BookClubConfiguration> = flow {
        // If the stored configuration is null, nothing is emitted and the flow completes empty, so
        // collectors must handle getting no value.
        localFileDataSource.getBookClubConfiguration()?.let { emit(it) }
    }.flowOn(AppDispatchers.io())

    fun getSectionBookClubURL(
        section: String,
        patronId: String,
    ) = flow {
        emit(remoteDataSource.getSectionBookClubUrl(section, patronId))
    }.flowOn(AppDispatchers.io())

    fun updateBookClubConfiguration(): Flow<Unit> = flow {
        // The stored user id is used as the library code for the remote fetch, and the result is
        // saved before Unit is emitted.
        val libraryCode = localFileDataSource.getUserId()
        val bookClub = remoteDataSource.getBookClubConfiguration(libraryCode)
        localFileDataSource.saveBookClubConfiguration(bookClub)
        emit(Unit)
    }.catch {
        emit(Unit)
    }.flowOn(AppDispatchers.io())
}
