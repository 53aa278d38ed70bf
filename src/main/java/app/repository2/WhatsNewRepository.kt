/*
 * Reads and stores the last What's New version through the local file store, and asks the resource
 * source whether to show it.
 */
package app.repository2

import app.repository.LocalFileDataSource
import app.repository.ResourceDataSource
import dispatchers.AppDispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class WhatsNewRepository(
    private val localFileDataSource: LocalFileDataSource,
    private val resourceDataSource: ResourceDataSource,
) {
    fun getDownloadProgress(): Flow<Float> {
        // Null values from the stored flow are dropped, so collectors only see versions that have
        // been set.
        return localFileDataSource.lastVersionWhatsNewFlow().filterNotNull().flowOn(AppDispatchers.io())
    }

    /**
     * There is no flowOn here, so the save runs in the collector's context.
     */
    fun setLastVersionWhatsNew(version: Float) : Flow<Unit> = flow {
        localFileDataSource.saveLastVersionWhatsNew(version)
        emit(Unit)
    }

    fun shouldShowWhatsNew(): Boolean {
        return resourceDataSource.showWhatsNew()
    }
}
