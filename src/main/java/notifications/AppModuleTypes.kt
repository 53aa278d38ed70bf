package notifications

/** Registered with Koin by app.di.AppModule; no screen asks for it yet, so it holds nothing. */
class NotificationRepository

/** Registered with Koin by app.di.AppModule; no screen asks for it yet, so it holds nothing. */
class NotificationDataSource

/** Registered with Koin by app.di.AppModule; no screen asks for it yet, so it holds nothing. */
class NotificationScheduler
