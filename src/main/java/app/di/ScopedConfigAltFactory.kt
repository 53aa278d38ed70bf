package app.di

import kotlin.jvm.functions.Function2
import app.repository2.SettingsRepository
import app.usecase.GetConfigUseCase

/**
 * Factory for [GetConfigUseCase] that resolves its dependencies from the scope.
 */
@Suppress("ktlint")
class ScopedConfigAltFactory : Function2<nz.a_2, kz.a_2, GetConfigUseCase> {
    /**
     * The params argument is ignored. This builds GetConfigUseCase from SettingsRepository in the
     * same way as ScopedConfigFactory.
     */
    override fun invoke(
        scope: nz.a_2,
        params: kz.a_2
    ): GetConfigUseCase = GetConfigUseCase(
        settingsRepository = scope.f(SettingsRepository::class, null, null),
    )

    /**
     * Stateless, so a single instance can serve every resolution.
     */
    companion object {
        val instance = ScopedConfigAltFactory()
    }
}
