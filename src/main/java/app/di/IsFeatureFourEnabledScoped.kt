/*
 * Builds an IsFeatureFourEnabled over the SettingsRepository resolved from the scope and ignores
 * call parameters. CustomBottomSheetDialogViewModelFactory requests this type for its
 * isAccessibilityActive argument.
 */
package app.di

import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParamHolder
import app.repository2.SettingsRepository
import usecases.settings.IsFeatureFourEnabled

internal object IsFeatureFourEnabledScoped : (KoinScope, ParamHolder) -> IsFeatureFourEnabled {
    override fun invoke(
        scope: KoinScope,
        parameters: ParamHolder,
    ): IsFeatureFourEnabled = IsFeatureFourEnabled(scope.get(SettingsRepository::class))
}
