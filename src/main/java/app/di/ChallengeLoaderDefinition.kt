/*
 * Builds a ChallengeLoader around the ChallengesRepository found in a Koin scope, in two forms: a
 * Function2 object and a plain top-level lambda. Neither form reads the runtime parameters.
 */
package app.di

import app.repository2.ChallengesRepository
import usecase.feed.ChallengeLoader
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `scoped` definition of [ChallengeLoader]. */
internal object ChallengeLoaderDefinition : Lambda<ChallengeLoader>(2),
    Function2<Scope, ParametersHolder, ChallengeLoader> {

    override fun invoke(scope: Scope, params: ParametersHolder): ChallengeLoader {
        val challengesRepository: ChallengesRepository = scope.get(
            ChallengesRepository::class,
            null, null,
        )

        return ChallengeLoader(challengesRepository)
    }

}

/**
 * Performs the same construction as the object, but uses reified get, so the repository type comes
 * from the type argument rather than a KClass.
 */
val challengeLoaderDefinition =
    { scope: Scope, parameters: ParametersHolder ->
    ChallengeLoader(scope.get<ChallengesRepository>())
  }
