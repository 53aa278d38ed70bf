package mappers

/** Registered with Koin by app.di.AppModule; no screen asks for it yet, so it holds nothing. */
class BookMapper

/** Registered with Koin by app.di.AppModule; no screen asks for it yet, so it holds nothing. */
class LoanMapper

/** Registered with Koin by app.di.AppModule; no screen asks for it yet, so it holds nothing. */
class HoldMapper

/** Registered with Koin by app.di.AppModule; no screen asks for it yet, so it holds nothing. */
class UserMapper

/** Registered with Koin by app.di.AppModule; no screen asks for it yet, so it holds nothing. */
class RecordMapper
