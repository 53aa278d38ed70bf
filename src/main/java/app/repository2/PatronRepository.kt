/*
 * Bridges the remote reader API and the local file store for patron data and settings. Each method
 * returns a cold flow that makes the remote call first and then writes the result or setting
 * locally, all on the IO dispatcher set by flowOn. Where a catch is attached, a failed remote call
 * falls back to local state instead of erroring; without one, the exception reaches the collector.
 */
package app.repository2

import app.repository.LocalFileDataSource
import app.repository.ReaderApi
import dispatchers.AppDispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import velvitro.reader.domain.login.UserInfo

class PatronRepository (
    private val remoteDataSource: ReaderApi,
    private val localFileDataSource: LocalFileDataSource
){

    fun refreshOrGetLocalUserInfo(): Flow<UserInfo> = flow<UserInfo>{
        val userId = localFileDataSource.getUserId()
        val result = remoteDataSource.getUserInfo(userId)
        // Saves the fetched info before emitting, so the fallback below serves the last successful
        // refresh.
        localFileDataSource.saveUserInfo(result)
        emit(result)
    }.catch {
        // Fall back to the locally stored user info when the refresh fails
        val cachedResponse = localFileDataSource.getSavedUserInfo()
        // With no saved info, the flow completes without emitting anything.
        cachedResponse?.let {
            emit(it)
        }
    }.flowOn(AppDispatchers.io())

    fun postPatronsConfigLocale(locale: String) : Flow<Unit> = flow <Unit>{
        remoteDataSource.removeReservation(locale)
        localFileDataSource.saveLocale(locale)
        emit(Unit)
    }.flowOn(AppDispatchers.io())

    fun postPatronsShowRecommendations(newMode: Boolean): Flow<Boolean> = flow {
        remoteDataSource.setPushEnabled(newMode)
        // The pending-sync flag is cleared only after the remote call returns; a failure there
        // jumps to catch, which sets it true and skips onRecommendationsUpdated.
        localFileDataSource.setPendingSync(false)
        localFileDataSource.setShowRecommendations(newMode)
        localFileDataSource.onRecommendationsUpdated()
        emit(true)
    }.catch {
        // Keep the setting locally and mark it as not yet synced
        localFileDataSource.setPendingSync(true)
        localFileDataSource.setShowRecommendations(newMode)
        emit(false)
    }.flowOn(AppDispatchers.io())

    fun postPatronsAutoAcceptHolds(autoAccept: Boolean): Flow<Boolean>  = flow {
        remoteDataSource.setNotificationsEnabled(autoAccept)
        localFileDataSource.setPendingSync(false)
        localFileDataSource.setAutoAcceptHolds(autoAccept)
        // Emits autoAccept on both success and failure, so the value does not show whether the
        // sync happened; the pending-sync flag does.
        emit(autoAccept)
    }.catch {
        // Keep the setting locally and mark it as not yet synced
        localFileDataSource.setAutoAcceptHolds(autoAccept)
        localFileDataSource.setPendingSync(true)
        emit(autoAccept)
    }.flowOn(AppDispatchers.io())

    fun postPatronsNewPassword(newPassword:String,
                               oldPassword: String,
                               userID: String,
                               sessions:String
                               ): Flow<Boolean>  = flow {
        remoteDataSource.registerDevice(newPassword, oldPassword, userID, sessions)
        // With no catch, a failed remote call stops the flow before the local password changes and
        // rethrows to the collector.
        localFileDataSource.setPassword(newPassword)
        emit(true)
    }.flowOn(AppDispatchers.io())

    fun postTermsAccepted(readForMePermission: Boolean,userID:String): Flow<Boolean>  = flow {
        remoteDataSource.setReadingMode(readForMePermission,userID)
        localFileDataSource.setPatronFlag(readForMePermission)
        emit(true)
    }.catch {
        // Errors from the remote call or the local flag write both end here as false.
        emit(false)
    }.flowOn(AppDispatchers.io())

}
