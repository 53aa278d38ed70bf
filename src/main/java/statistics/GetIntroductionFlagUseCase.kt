/*
 * Derives introduction-page flags by comparing the configuration's intro page with the locally
 * saved one. Each emission of the saved page yields new IntroductionFlags that say whether to show
 * the page and whether it counts as a malfunction notice.
 */
package statistics

import app.config.AppConfiguration
import app.config.AppIntroPageConfig
import app.repository2.ConfigClientRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetIntroductionFlagUseCase(private val repository: ConfigClientRepository) {

    data class IntroductionFlags(
        val showIntroduction: Boolean,
        val isMalfunction: Boolean,
        val appIntroPageConf: AppIntroPageConfig?
    )

    private fun isIntroPageUpdated(
        appIntroPageConfig: AppIntroPageConfig?,
        oldIntroductionFlag: AppIntroPageConfig?
    ): Boolean {
        /**
         * The page is valid if any one of its four text or image fields is non-empty, and a null
         * config counts as invalid.
         */
        val isValid = appIntroPageConfig?.let {
            !it.description.isNullOrEmpty() || !it.header.isNullOrEmpty() ||
            !it.hyperlinkButtonText.isNullOrEmpty() || !it.imageUrl.isNullOrEmpty()
        } ?: false

        /**
         * The page is shown only when it is valid and differs from the saved copy by equals, so an
         * unchanged valid page gives false.
         */
        return isValid && appIntroPageConfig != oldIntroductionFlag
    }

    private fun isIntroPageAvailable(appIntroPageConfig: AppIntroPageConfig?): Boolean {
        // This needs the isMalfunction flag plus both description and header, so imageUrl or
        // button text alone is not enough here.
        return appIntroPageConfig != null && appIntroPageConfig.isMalfunction &&
                !appIntroPageConfig.description.isNullOrEmpty() &&
                !appIntroPageConfig.header.isNullOrEmpty()
    }

    operator fun invoke(configuration: AppConfiguration): Flow<IntroductionFlags> {
        return repository.getLocalIntroPage().map { oldIntroduction ->
            val shouldShow = isIntroPageUpdated(configuration.appIntroPageConf, oldIntroduction)
            val isMalfunction = isIntroPageAvailable(configuration.appIntroPageConf)

            IntroductionFlags(
                showIntroduction = shouldShow,
                isMalfunction = isMalfunction,
                appIntroPageConf = configuration.appIntroPageConf
            )
        }
    }
}
