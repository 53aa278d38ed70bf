package app.di

import account.DeleteAccountUseCase
import usecase.account.GetUserAccountMenuUseCase
import usecase.account.GetUserAccountUseCase
import app.usecase.GetClientLibraryUseCase
import app.usecase.ClearUseCase
import app.usecase.GetNotificationFlowUseCase
import app.usecase.GetStringValueUseCase
import dispatchers.UiDispatcher
import velvitro.reader_kotlin.ui.user.viewmodels.UserAccountViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Eight positional dependencies in constructor order. DeleteAccountUseCase is built by
 * DeleteAccountUseCaseScopedDefinition, and GetStringValueUseCase by one of the wrapper definitions. All lookups
 * are unqualified, so each type needs exactly one binding visible from this scope. Caller
 * parameters are ignored.
 */
internal val UserAccountViewModelDefinition: Scope.(ParametersHolder) -> UserAccountViewModel =
                {
                    UserAccountViewModel(
                        get(clazz = UiDispatcher::class, qualifier = null, parameters = null),
                        get(clazz = GetUserAccountUseCase::class, qualifier = null, parameters = null),
                        get(
                            clazz = GetUserAccountMenuUseCase::class,
                            qualifier = null,
                            parameters = null
                        ),
                        get(
                            clazz = GetStringValueUseCase::class,
                            qualifier = null,
                            parameters = null
                        ),
                        get(clazz = DeleteAccountUseCase::class, qualifier = null, parameters = null),
                        get(
                            clazz = GetClientLibraryUseCase::class,
                            qualifier = null,
                            parameters = null
                        ),
                        get(
                            clazz = GetNotificationFlowUseCase::class,
                            qualifier = null,
                            parameters = null
                        ),
                        get(clazz = ClearUseCase::class, qualifier = null, parameters = null),
                    )
                }
