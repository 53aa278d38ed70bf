package app.di

import dispatchers.UiDispatcher
import kotlin.jvm.functions.Function2
import velvitro.reader_kotlin.ui.changepassword.viewmodels.ChangePasswordViewModel
import app.usecase.ChangePasswordUseCase
import app.usecase.GetStringValueUseCase

/**
 * Factory for [ChangePasswordViewModel] that resolves its dependencies from the scope.
 */
class ChangePasswordViewModelFactory : Function2<nz.a_2, kz.a_2, ChangePasswordViewModel> {
    /**
     * The params argument is ignored. The dispatcher and both use cases are resolved from the
     * scope, and every call returns a new ChangePasswordViewModel.
     */
    override fun invoke(scope: nz.a_2, params: kz.a_2): ChangePasswordViewModel = ChangePasswordViewModel(
        uiDispatcher = scope.f(UiDispatcher::class, null, null),
        getStringValueUseCase = scope.f(GetStringValueUseCase::class, null, null),
        changePasswordUseCase = scope.f(ChangePasswordUseCase::class, null, null)
    )

    /**
     * Stateless, so a single instance can serve every resolution.
     */
    companion object {
        val instance = ChangePasswordViewModelFactory()
    }
}
