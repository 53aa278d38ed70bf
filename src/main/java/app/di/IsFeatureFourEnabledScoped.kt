package app.di

import app.koin.KoinScope
import app.koin.ParamHolder
import app.repository2.SettingsRepository
import usecases.settings.IsFeatureFourEnabled

/**
 * Builds the IsFeatureFourEnabled check on top of the SettingsRepository.
 * CustomBottomSheetDialogViewModelFactory requests this type.
 */
internal object IsFeatureFourEnabledScoped : (KoinScope, ParamHolder) -> IsFeatureFourEnabled {
    override fun invoke(
        scope: KoinScope,
        parameters: ParamHolder,
    ): IsFeatureFourEnabled = IsFeatureFourEnabled(scope.get(SettingsRepository::class))
}
