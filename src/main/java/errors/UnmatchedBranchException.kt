package errors

/**
 * Thrown when a value matches none of the branches that should cover every case.
 */
class UnmatchedBranchException : RuntimeException()
