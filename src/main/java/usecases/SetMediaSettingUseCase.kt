/*
 * setMediaSetting returns a cold flow: the save runs only on collection, on AppDispatchers.io(),
 * and then one Unit is emitted.
 */
package usecases

import app.quanerel.MediaSetting
import app.repository.LocalDataSource
import dispatchers.AppDispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class SetMediaSettingUseCase(
        private val localDataSource: LocalDataSource
) {
    fun setMediaSetting(mediaSetting: MediaSetting) = flow {
        localDataSource.saveState(mediaSetting)
        emit(Unit)
    }.flowOn(AppDispatchers.io())
}
