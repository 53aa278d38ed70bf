package usecases

/** Registered with Koin by app.di.AppModule; no screen asks for it yet, so it holds nothing. */
class GetBookUseCase

/** Registered with Koin by app.di.AppModule; no screen asks for it yet, so it holds nothing. */
class GetHoldsUseCase

/** Registered with Koin by app.di.AppModule; no screen asks for it yet, so it holds nothing. */
class UseCaseScheduler
