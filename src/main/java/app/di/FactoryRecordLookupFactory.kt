package app.di

import kotlin.jvm.functions.Function2
import app.repository2.SystemRepository
import usecases.RecordLookup

/**
 * Factory for [RecordLookup] that resolves its dependencies from the scope.
 */
@Suppress("ktlint")
class FactoryRecordLookupFactory : Function2<nz.a_2, kz.a_2, RecordLookup> {
    /**
     * The params argument is ignored. RecordLookup gets its SystemRepository from the scope,
     * looked up by class only.
     */
    override fun invoke(
        scope: nz.a_2,
        params: kz.a_2
    ): RecordLookup = RecordLookup(
        systemRepository = scope.f(SystemRepository::class, null, null),
    )

    /**
     * Stateless, so a single instance can serve every resolution.
     */
    companion object {
        val instance = FactoryRecordLookupFactory()
    }
}
