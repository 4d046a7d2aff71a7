package coroutines

/**
 * The continuation a collection resumes once it has suspended.
 */
interface Resumable
