/*
 * Builds ObserveRecordById over the UserListRepository resolved from the scope; runtime parameters
 * are not used.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.reading.usecase.ObserveRecordById
import app.repository2.UserListRepository

val observeRecordByIdDefinition =
    { scope: Scope, parameters: ParametersHolder ->
    ObserveRecordById(
      scope.get<UserListRepository>(),
    )
  }
