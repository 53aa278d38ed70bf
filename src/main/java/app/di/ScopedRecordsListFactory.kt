package app.di

import kotlin.jvm.functions.Function2
import app.reading.usecase.ObserveRecordsList
import app.repository2.UserListRepository

/**
 * Factory for [ObserveRecordsList] that resolves its dependencies from the scope.
 */
@Suppress("ktlint")
class ScopedRecordsListFactory : Function2<nz.a_2, kz.a_2, ObserveRecordsList> {
    /**
     * The params argument is ignored. ObserveRecordsList gets its UserListRepository from the
     * scope, looked up by class with null extras.
     */
    override fun invoke(
        scope: nz.a_2,
        params: kz.a_2
    ): ObserveRecordsList = ObserveRecordsList(
        userListRepository = scope.f(UserListRepository::class, null, null),
    )

    /**
     * Stateless, so a single instance can serve every resolution.
     */
    companion object {
        val instance = ScopedRecordsListFactory()
    }
}
