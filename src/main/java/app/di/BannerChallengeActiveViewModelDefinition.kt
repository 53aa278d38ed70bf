/*
 * Koin definition that builds a BannerChallengeActiveViewModel with no dependencies taken from the
 * container.
 */
package app.di

import velvitro.reader_kotlin.ui.challenges.viewmodels.BannerChallengeActiveViewModel
import org.koin.core.definition.Definition

val BannerChallengeActiveViewModelDefinition: Definition<BannerChallengeActiveViewModel> = {
    BannerChallengeActiveViewModel()
}
