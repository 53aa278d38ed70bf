/*
 * Supplies catalog and home-banner data as flows on the IO dispatcher, drawing on a local file
 * source and a remote API. getCatalog serves cached responses unless a refresh is due or forced,
 * and falls back to the cache on any error. loadDataBanner builds its items from the stored
 * configuration.
 */
package app.repository2

import dispatchers.AppDispatchers
import app.model.CatalogItem
import app.challenges.AdminChallenge
import app.model.HomeBanners
import app.repository.LocalFileDataSource
import app.repository.ReaderApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Filename: CatalogRepository.kt
 * Purpose:   Catalog repository
 */




class CatalogRepository(
    private val remoteDataSource: ReaderApi,
    private val localFileDataSource: LocalFileDataSource
) {





    fun getLocalStoragePath(): String {
        return localFileDataSource.getStoragePath()
    }


    fun getCatalog(forceRefresh: Boolean = false): Flow<List<CatalogItem>> = flow {
        // The cache is used only when no refresh is due and forceRefresh is false.
        val list: List<CatalogItem> = if (!localFileDataSource.shouldRefreshCatalog() && !forceRefresh) {
            localFileDataSource.getCatalogResponses()
        } else {
            val res = remoteDataSource.getCarrousel(
                localFileDataSource.getUserId(),
                localFileDataSource.getLocale()
            )


            // This is reached only after getCarrousel returns, so a failed request leaves the
            // refresh state unchanged.
            localFileDataSource.markCatalogUpdated()
            res
        }
        emit(list)
    }.catch {
        // On failure, fall back to the cached catalog
        emit(localFileDataSource.getCatalogResponses())
    }.flowOn(AppDispatchers.io())

    fun loadDataBanner(): Flow<HomeBanners> = flow {
        // Typed Any because it mixes AdminChallenge objects, added first, with configured banners;
        // it stays empty when there is no configuration.
        val bannerItems = mutableListOf<Any>()
        localFileDataSource.getConfiguration()?.let {
            if (it.showChallengeFeatures) {
                try {
                    val challenges = mutableListOf<AdminChallenge>()
                    with(remoteDataSource.getAdminChallengesActive()) {
                        globalChallenge?.let { item -> challenges.add(item) }
                        assignedChallenge?.let { item -> challenges.add(item) }
                    }
                    bannerItems.addAll(challenges)
                } catch (e: Exception) {
                    // Challenge items are skipped when the request fails
                }
            }
            it.banners?.let { banners ->
                if (banners.isNotEmpty()) bannerItems.addAll(banners)
            }
        }
        // With no configuration the slide time defaults to 250, emitted as 250000.
        emit(HomeBanners(bannerItems, (localFileDataSource.getConfiguration()?.bannerSlideTime ?: 250) * 1000 ))
    }.flowOn(AppDispatchers.io())

}
