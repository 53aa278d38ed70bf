/*
 * Exposes app-start counts, opened-resource values and rate or recommend choices from
 * LocalFileDataSource as cold flows; a forRate argument picks between two parallel stored values.
 * Each flow calls the data source only when collected and emits exactly one value. Two plain
 * methods answer at once from app configuration and ResourceDataSource.
 */
package app.repository2

import app.repository.LocalFileDataSource
import app.repository.ResourceDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ValbeLiaRepository (
    private val localFileDataSource: LocalFileDataSource,
    private val resourcesDataSource: ResourceDataSource
) {
    fun getAppStarts(forRate: Boolean): Flow<Int> = flow {
        emit(
            if (forRate) localFileDataSource.getAppStartsForRate()
            else localFileDataSource.getAppStarts()
        )
    }

    /**
     * Emits whatever the source returns, null included.
     */
    fun getResourcesOpened(forRate: Boolean): Flow<String?> = flow {
        emit(
            if (forRate) localFileDataSource.getResourcesOpenedRate()
            else localFileDataSource.getResourcesOpened()
        )
    }

    fun getUserWantsToRateApp(): Flow<Boolean> = flow {
        emit(localFileDataSource.getUserWantsToRateApp())
    }

    fun getUserWantsToRecommendApp(): Flow<Boolean> = flow {
        emit(localFileDataSource.getUserWantsToRecommendApp())
    }

    /**
     * Returns false when no configuration is available, otherwise its activateReviewsInStores
     * value.
     */
    fun shouldShowRateApp(): Boolean {
        return localFileDataSource.getAppConfiguration()
            ?.run { activateReviewsInStores } ?: false
    }

    fun isResourcesDataAvailable(): Boolean {
        return resourcesDataSource.shareApp()
    }

    /**
     * Nothing is stored until this flow is collected; it then writes and emits Unit to signal
     * completion.
     */
    fun setAppStarts(value: Int, forRate: Boolean): Flow<Unit> = flow {
        if (forRate) localFileDataSource.setAppStartsForRate(value) else localFileDataSource.setAppStarts(value)
        emit(Unit)
    }

    fun setResourcesOpened(resources: String, forRate: Boolean): Flow<Unit> = flow {
        if (forRate) localFileDataSource.setResourcesOpenedRate(resources) else localFileDataSource.setResourcesOpened(resources)
        emit(Unit)
    }

    fun setUserWantsToRateApp(value: Boolean): Flow<Unit> = flow {
        localFileDataSource.setUserWantsToRateApp(value)
        emit(Unit)
    }

    fun setUserWantsToRecommendApp(value: Boolean): Flow<Unit> = flow {
        localFileDataSource.setUserWantsToRecommendApp(value)
        emit(Unit)
    }
}
