/*
 * Builds a flow that emits one PointsMoreInformation from the ranking's more-information labels in
 * the user settings.
 */
package app.usecase3

import app.gamification.PointsMoreInformation
import app.repository2.VelvitroRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class LoadPointsMoreInformation(
    private val velvitroRepository: VelvitroRepository
) {

    operator fun invoke(): Flow<PointsMoreInformation> = flow {

        // Any null link from settings to moreInformation still emits one item, with every field
        // null, rather than nothing.
        val labels = velvitroRepository.getUserSettings()?.customLabels
        val ranking = labels?.ranking
        val moreInfo = ranking?.moreInformation

        emit(
            PointsMoreInformation(
                title = moreInfo?.title,
                subTitle = moreInfo?.subtitle,
                toBorrow = moreInfo?.toBorrow,
                toConsume = moreInfo?.toConsume,
                toComment = moreInfo?.toComment,
                toValue = moreInfo?.toValue
            )
        )
    }
}
