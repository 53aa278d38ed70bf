package app.di

import kotlin.jvm.functions.Function2
import repository.AppRepository
import app.usecase.GetStringValueUseCase

/**
 * Factory for [GetStringValueUseCase] that resolves its dependencies from the scope.
 */
@Suppress("ktlint")
class ScopedStringValueAltFactory2 : Function2<nz.a_2, kz.a_2, GetStringValueUseCase> {
    /**
     * The params argument is ignored. This builds GetStringValueUseCase from AppRepository, just
     * like the other StringValue factories in this package.
     */
    override fun invoke(
        scope: nz.a_2,
        params: kz.a_2
    ): GetStringValueUseCase = GetStringValueUseCase(
        appRepository = scope.f(AppRepository::class, null, null),
    )

    /**
     * Stateless, so a single instance can serve every resolution.
     */
    companion object {
        val instance = ScopedStringValueAltFactory2()
    }
}
