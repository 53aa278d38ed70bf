package app.di

import dispatchers.UiDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import velvitro.reader_kotlin.ui.changepassword.viewmodels.ChangePasswordViewModel
import app.usecase.ChangePasswordUseCase
import app.usecase.GetStringValueUseCase
import app.usecase.UserFlagUseCase

/**
 * Factory for [ChangePasswordViewModel] that resolves its dependencies from the scope.
 */
class ChangePasswordViewModelFactory : Function2<Scope, ParametersHolder, ChangePasswordViewModel> {
    /**
     * The params argument is ignored. The dispatcher and the use cases are resolved from the
     * scope, and every call returns a new ChangePasswordViewModel.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ChangePasswordViewModel = ChangePasswordViewModel(
        uiDispatcher = scope.get(UiDispatcher::class, null, null),
        getStringValueUseCase = scope.get(GetStringValueUseCase::class, null, null),
        changePasswordUseCase = scope.get(ChangePasswordUseCase::class, null, null),
        postPatronsTermsAccepted = scope.get(UserFlagUseCase::class, null, null)
    )

    /**
     * Stateless, so a single instance can serve every resolution.
     */
    companion object {
        val instance = ChangePasswordViewModelFactory()
    }
}
