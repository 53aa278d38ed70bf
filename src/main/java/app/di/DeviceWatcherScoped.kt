package app.di

import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParamHolder
import app.repository2.VelvitroRepository
import devices.DeviceWatcher

/**
 * Builds a DeviceWatcher over the VelvitroRepository that the scope resolves. Call parameters are not
 * read.
 */
internal object DeviceWatcherScoped : (KoinScope, ParamHolder) -> DeviceWatcher {
    override fun invoke(
        scope: KoinScope,
        parameters: ParamHolder,
    ): DeviceWatcher = DeviceWatcher(scope.get(VelvitroRepository::class))
}
