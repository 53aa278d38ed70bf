package player

/** Registered with Koin by app.di.AppModule; no screen asks for it yet, so it holds nothing. */
class PlayerManager

/** Registered with Koin by app.di.AppModule; no screen asks for it yet, so it holds nothing. */
class GetPlayerStateUseCase
