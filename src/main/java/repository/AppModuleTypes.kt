package repository

/** Registered with Koin by app.di.AppModule; no screen asks for it yet, so it holds nothing. */
class HoldRepository

/** Registered with Koin by app.di.AppModule; no screen asks for it yet, so it holds nothing. */
class FavoriteRepository

/** Registered with Koin by app.di.AppModule; no screen asks for it yet, so it holds nothing. */
class ConfigurationRepository

/** Registered with Koin by app.di.AppModule; no screen asks for it yet, so it holds nothing. */
class ResourceMapper

/** Registered with Koin by app.di.AppModule; no screen asks for it yet, so it holds nothing. */
class UserRepository

/** Registered with Koin by app.di.AppModule; no screen asks for it yet, so it holds nothing. */
class DeviceRepository
