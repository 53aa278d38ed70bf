package app.di

import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParamHolder
import app.records.RecordsFlowSource
import app.repository2.VelvitroRepository

/**
 * Builds a RecordsFlowSource backed by the VelvitroRepository that the scope resolves. Parameters are
 * ignored.
 */
internal object RecordsFlowSourceScoped : (KoinScope, ParamHolder) -> RecordsFlowSource {
    override fun invoke(
        scope: KoinScope,
        parameters: ParamHolder,
    ): RecordsFlowSource = RecordsFlowSource(scope.get(VelvitroRepository::class))
}
