package model

/** The body of a challenge added for a patron. */
class ChallengeRequest
