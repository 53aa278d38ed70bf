package profile

/** Registered with Koin by app.di's modules; no screen asks for it yet, so it holds nothing. */
class ProfileAdapter
