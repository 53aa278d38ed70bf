package settings

/** Registered with Koin by app.di.AppModule; no screen asks for it yet, so it holds nothing. */
class SettingsDataSource

/** Registered with Koin by app.di.AppModule; no screen asks for it yet, so it holds nothing. */
class LocalSettingsDataSource

/** Registered with Koin by app.di.AppModule; no screen asks for it yet, so it holds nothing. */
class RemoteSettingsDataSource
