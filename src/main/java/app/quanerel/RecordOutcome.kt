package app.quanerel

/**
 * Sealed with object cases only, so a when over it needs no else branch.
 */
sealed class RecordOutcome {
    object RecordOutcomeFirst : RecordOutcome()
    object RecordOutcomeSecond : RecordOutcome()
    object RecordOutcomeThird : RecordOutcome()
    object RecordOutcomeFourth : RecordOutcome()

    /** A file on disk shorter than its expected size, with no download under way to finish it. */
    object IncompleteFile : RecordOutcome()
}
