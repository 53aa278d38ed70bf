package usecases.loans

import authentication.CoreRepository

/** The loans use case that app.di.AppModule registers over the core repository; no screen calls it yet. */
class GetLoansUseCase(private val repository: CoreRepository)
