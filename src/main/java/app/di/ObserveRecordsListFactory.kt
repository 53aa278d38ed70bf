package app.di

import app.reading.usecase.ObserveRecordsList
import app.repository2.UserListRepository
import org.koin.core.scope.Scope

internal object ObserveRecordsListFactory : (@ParameterName(name = "scope") Scope, @ParameterName(name = "params") kz.a_2) -> ObserveRecordsList {
  /**
   * Resolves UserListRepository, which ObserveListUpdate and both UserItemLoader factories also
   * use.
   */
  override fun invoke(p1: Scope, p2: kz.a_2): ObserveRecordsList =
      ObserveRecordsList(p1.get<UserListRepository>(null, null))
}
