package app.di

import app.usecase.GetStringValueUseCase
import app.repository2.VelvitroRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `scoped` definition of [GetStringValueUseCase]. */
internal object GetStringValueUseCaseDefinition : Lambda<GetStringValueUseCase>(2),
    Function2<Scope, ParametersHolder, GetStringValueUseCase> {

    /**
     * Builds the use case from VelvitroRepository, resolved by type with no qualifier.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): GetStringValueUseCase {
        return GetStringValueUseCase(scope.get(VelvitroRepository::class, null, null))
    }

}

/**
 * Resolves VelvitroRepository from the scope; runtime parameters are not used.
 */
val getStringValueUseCaseDefinition =
    { scope: Scope, parameters: ParametersHolder ->
    GetStringValueUseCase(
      scope.get<VelvitroRepository>(),
    )
  }
