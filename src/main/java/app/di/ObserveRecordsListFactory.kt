/*
 * Wraps the scope's unqualified UserListRepository in an ObserveRecordsList. The parameters holder
 * passed at injection time is not read.
 */
package app.di

import app.reading.usecase.ObserveRecordsList
import app.repository2.UserListRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ObserveRecordsListFactory : (@ParameterName(name = "scope") Scope, @ParameterName(name = "params") ParametersHolder) -> ObserveRecordsList {
  override fun invoke(p1: Scope, p2: ParametersHolder): ObserveRecordsList =
      ObserveRecordsList(p1.get<UserListRepository>(null, null))
}
