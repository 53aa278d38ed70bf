package app.di

import app.repository.LocalDataSource
import kotlin.jvm.functions.Function2
import usecases.SetMediaSettingUseCase

/**
 * Factory for [SetMediaSettingUseCase] that resolves its dependencies from the scope.
 */
@Suppress("ktlint")
class FactoryMediaSettingFactory : Function2<nz.a_2, kz.a_2, SetMediaSettingUseCase> {
    /**
     * The params argument is ignored. The use case gets its LocalDataSource from the scope, looked
     * up by class with both extra lookup arguments set to null.
     */
    override fun invoke(
        scope: nz.a_2,
        params: kz.a_2
    ): SetMediaSettingUseCase = SetMediaSettingUseCase(
        localDataSource = scope.f(LocalDataSource::class, null, null),
    )

    /**
     * Stateless, so a single instance can serve every resolution.
     */
    companion object {
        val instance = FactoryMediaSettingFactory()
    }
}
