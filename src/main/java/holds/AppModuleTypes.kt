package holds

/** Registered with Koin by app.di.AppModule; no screen asks for it yet, so it holds nothing. */
class HoldDataSource

/** Registered with Koin by app.di.AppModule; no screen asks for it yet, so it holds nothing. */
class HoldLocalDataSource
