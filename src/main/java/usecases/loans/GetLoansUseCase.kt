package usecases.loans

import app.repository2.VelvitroRepository

/** The loans use case that app.di.AppModule registers over the core repository; no screen calls it yet. */
class GetLoansUseCase(private val repository: VelvitroRepository)
