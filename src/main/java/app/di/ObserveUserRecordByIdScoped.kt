package app.di

import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParamHolder
import app.reading.usecase.ObserveUserRecordById
import authentication.FollowRepository

/**
 * Builds an ObserveUserRecordById that reads from the FollowRepository that the scope resolves. Call
 * parameters are not read.
 */
internal object ObserveUserRecordByIdScoped : (KoinScope, ParamHolder) -> ObserveUserRecordById {
    override fun invoke(
        scope: KoinScope,
        parameters: ParamHolder,
    ): ObserveUserRecordById = ObserveUserRecordById(scope.get(FollowRepository::class))
}
