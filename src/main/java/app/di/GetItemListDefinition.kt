/*
 * Builds GetItemList over the GamificationRepository resolved from the Koin scope by explicit
 * type. The parameters holder is not read.
 */
package app.di

import app.repository2.GamificationRepository
import app.usecase3.GetItemList
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetItemListDefinition : Function2<Scope, ParametersHolder, GetItemList> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = GetItemList(
        scope.get<GamificationRepository>()
    )
}
