package tracking

/** Handed by Koin to the analytics tracker's provider; nothing calls a member of it yet, so it holds nothing. */
class DefaultHelper
