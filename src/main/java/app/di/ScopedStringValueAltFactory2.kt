package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.VelvitroRepository
import app.usecase.GetStringValueUseCase

/**
 * Factory for [GetStringValueUseCase] that resolves its dependencies from the scope.
 */
@Suppress("ktlint")
class ScopedStringValueAltFactory2 : Function2<Scope, ParametersHolder, GetStringValueUseCase> {
    /**
     * The params argument is ignored. This builds GetStringValueUseCase from VelvitroRepository, just
     * like the other StringValue factories in this package.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): GetStringValueUseCase = GetStringValueUseCase(
        repository = scope.get(VelvitroRepository::class, null, null),
    )

    /**
     * Stateless, so a single instance can serve every resolution.
     */
    companion object {
        val instance = ScopedStringValueAltFactory2()
    }
}
