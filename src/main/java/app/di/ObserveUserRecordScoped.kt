package app.di

import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParamHolder
import app.reading.usecase.ObserveUserRecord
import authentication.FollowRepository

/**
 * Builds an ObserveUserRecord that reads from the FollowRepository that the scope resolves.
 * Parameters are ignored.
 */
internal object ObserveUserRecordScoped : (KoinScope, ParamHolder) -> ObserveUserRecord {
    override fun invoke(
        scope: KoinScope,
        parameters: ParamHolder,
    ): ObserveUserRecord = ObserveUserRecord(scope.get(FollowRepository::class))
}
