package app.repository2

import dispatchers.AppDispatchers
import app.config.AppConfiguration
import app.quanerel.DownloadOutcome
import app.quanerel.LoanRecord
import app.library.model.CheckoutLoan
import app.library.model.ItemMore
import app.library.model.ItemsShowMore
import app.network3.AppLogger
import app.repository.LocalDataSource
import app.repository.LocalFileDataSource
import favorites.FavoriteRecord
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn

class VelvitroRepository(
    private val localDataSource: LocalDataSource,
    private val userSession: LocalFileDataSource
) {
    suspend fun cancelDownloadById(loanId: Int) {
        // An unknown loan id leaves everything unchanged; a found loan is marked synced and saved
        // before any download work.
        localDataSource.getLoanById(loanId.toString())?.let { loan ->
            loan.synced = true
            localDataSource.saveLoan(loan)
            when {
                loan.isEbook -> removeDownload(loan)
                // Streamable QuaneRel loans cancel their download, while other streamable loans
                // queue their resources again.
                loan.isStreamable -> if (loan.isQuaneRel) cancelDownload(loan) else queueResourceDownloads(loan)
            }
        }
    }

    fun getCurrentUserId(): String = userSession.userId

    fun checkoutLoan(recordId: String, rhid: String?, from: String): Flow<CheckoutLoan> = flow {
        emit(remoteDataSource.getBookByCode(recordId, rhid, from))
    }.flowOn(AppDispatchers.io()).catch { throw it }

    fun checkoutLoanRss(recordId: String, rhid: String, isbn: String?, from: String): Flow<CheckoutLoan> = flow {
        emit(remoteDataSource.getBookDetailByIsbn(recordId, rhid, isbn, from))
    }.flowOn(AppDispatchers.io()).catch { throw it }

    fun deleteDownloadFile(bookId: Int, onComplete: Boolean): Flow<Boolean> = flow {
        // A missing loan emits false instead of throwing, so callers always receive exactly one
        // Boolean.
        val velvitroRecord = localDataSource.getLoanById(bookId.toString()) ?: return@flow emit(false)

        try {
            // The synced flag is saved before the format check, so a completed loan stays marked
            // synced even when the deletion later fails.
            if (onComplete) {
                velvitroRecord.synced = true
                localDataSource.saveLoan(velvitroRecord)
            }

            if (velvitroRecord.format.isEmpty()) {
                throw Exception("Loan not formatted")
            }

            // Free-format loans only drop their files; the others also get their stream status reset.
            if (!velvitroRecord.format.contains("FREE")) {
                if (velvitroRecord.isQuaneRel) {
                    velvitroRecord.playlist?.checkout?.let { loadBookInfo(it.accountId) }
                }

                updateRecordStatus(velvitroRecord)
                // This status is set after updateRecordStatus and is not saved here, so it only
                // affects the in-memory record.
                velvitroRecord.streamStatus = DownloadOutcome.Ready

            } else {
                deleteLocalFiles(velvitroRecord)
            }

            emit(true)
        } catch (e: Exception) {
            emit(false)
        }
    }

    fun getShowMoreItems(): Flow<ItemsShowMore> {
        // Without a configuration every menu flag is false and the view-mode values are 8.
        userSession.appConfiguration?.let { appSettings ->
            val showMoreItems = ItemsShowMore(
                isShowHistory = appSettings.isShowUserHistory,
                isAddReview = false,
                isAddDownload = hasLocalPath(appSettings),
                isShowStatistics = appSettings.isShowStatistics,
                isShowSettings = appSettings.helpUrlApps.isNotEmpty(),
                isSyncService = isSyncSupported(),
                isPreSaleBooks = appSettings.isShowMelleRix,
                isShowLicense = hasValidLicense(appSettings),
                isOfflineMode = isOfflineAllowed(),
                isShowCollections = hasCollectionItems(appSettings),
                isShowBadgesMenu = appSettings.isShowChallengeFeatures,
                isShowHallOfFameMenu = appSettings.gmfConfig.isEnabled,
                isShowFeedbackMenu = appSettings.isShowZendesk || appSettings.supportMessage.isNotEmpty(),
                isShowScansMenu = false,
                isViewModeShow = ItemMore(isViewModeEnable = toVisibility(false), isViewModeDisable = 0),
                isEventStatusActive = appSettings.isShowEventsSection,
                isStudyPlanMenu = appSettings.isShowCareerPlanFeatures,
                isFamilyMenu = appSettings.isInviteGuestAccountActive,
                isShowGMFMenu = appSettings.gmfConfig.isVisible
            )
            return flow { emit(showMoreItems) }
        }
        return flow {
            emit(
                ItemsShowMore(
                    isShowHistory = false,
                    isAddReview = false,
                    isAddDownload = false,
                    isShowStatistics = false,
                    isShowSettings = false,
                    isSyncService = false,
                    isPreSaleBooks = false,
                    isShowLicense = false,
                    isOfflineMode = false,
                    isShowCollections = false,
                    isShowBadgesMenu = false,
                    isShowHallOfFameMenu = false,
                    isShowFeedbackMenu = false,
                    isShowScansMenu = false,
                    isViewModeShow = ItemMore(isViewModeEnable = 8, isViewModeDisable = 8),
                    isStudyPlanMenu = false,
                    isFamilyMenu = false
                )
            )
        }
    }

    fun deleteAllFavorites(userId: String): Flow<List<FavoriteRecord>> = flow {
        emit(remoteDataSource.deleteAllFavorites(userId))
    }.flowOn(AppDispatchers.io()).catch { throw it }

    fun deleteFavoriteRecord(userId: String, resourceId: String): Flow<List<FavoriteRecord>> = flow {
        // This calls getFavoriteBooks with the resource id, and the flow emits the favorites list
        // that call returns.
        emit(remoteDataSource.getFavoriteBooks(userId, resourceId))
    }.flowOn(AppDispatchers.io()).catch { throw it }

    // Reuses the stored session when its content is already downloaded; otherwise requests a new one.
    fun initQuanerelSession(accountId: String): Flow<Unit> {
        var sessionKey: String = userSession.getSessionKey(accountId)
        // The stored key is reused only when it is non-empty and its content is downloaded; either
        // check failing requests a fresh session.
        return if (sessionKey.isEmpty() || !isDownloaded(sessionKey)) {
            getQuaneRelSession(accountId).flatMapLatest {
                AppLogger.log(it)
                // This assignment only changes the local copy, so the returned flow does not
                // depend on it; the new session is saved regardless of whether its file exists.
                sessionKey = if (downloadManager.hasFile(it)) it else ""
                userSession.saveSession(accountId, it)
                flowOf(Unit)
            }.flowOn(AppDispatchers.io())
        } else flowOf(Unit)
    }
}
