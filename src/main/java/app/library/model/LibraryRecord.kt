package app.library.model

/**
 * A catalogue record is the one Record class; callers that name it LibraryRecord get that class.
 */
typealias LibraryRecord = Record
