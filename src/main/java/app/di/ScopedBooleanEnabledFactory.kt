package app.di

import kotlin.jvm.functions.Function2
import app.repository2.ConfigClientRepository
import app.usecase.IsBooleanEnabledUseCase

/**
 * Factory for [IsBooleanEnabledUseCase] that resolves its dependencies from the scope.
 */
@Suppress("ktlint")
class ScopedBooleanEnabledFactory : Function2<nz.a_2, kz.a_2, IsBooleanEnabledUseCase> {
    /**
     * The params argument is ignored. IsBooleanEnabledUseCase gets its ConfigClientRepository from
     * the scope, looked up by class with both extra lookup arguments set to null.
     */
    override fun invoke(
        scope: nz.a_2,
        params: kz.a_2
    ): IsBooleanEnabledUseCase = IsBooleanEnabledUseCase(
        configClientRepository = scope.f(ConfigClientRepository::class, null, null),
    )

    /**
     * Stateless, so a single instance can serve every resolution.
     */
    companion object {
        val instance = ScopedBooleanEnabledFactory()
    }
}
