package bookclub

/** Registered with Koin by app.di.AppModule; no screen asks for it yet, so it holds nothing. */
class GetBookClubUseCase

/** Registered with Koin by app.di.AppModule; no screen asks for it yet, so it holds nothing. */
class JoinBookClubUseCase

/** Registered with Koin by app.di.AppModule; no screen asks for it yet, so it holds nothing. */
class GetBookClubMembersUseCase

/** Registered with Koin by app.di.AppModule; no screen asks for it yet, so it holds nothing. */
class GetBookClubListUseCase
