// Stand-in for the Play services task: a result that is set once.
package com.google.android.gms.tasks

class Task<TResult> {
    @Volatile
    @JvmField
    var isComplete = false

    private var result: TResult? = null

    fun getResult(): TResult {
        check(isComplete) { "Task is not yet complete" }
        @Suppress("UNCHECKED_CAST")
        return result as TResult
    }

    internal fun complete(value: TResult) {
        result = value
        isComplete = true
    }
}

class TaskCompletionSource<TResult> {
    @JvmField
    val task = Task<TResult>()

    /**
     * A second call overwrites the result here, unlike Play services, which throws when a result
     * is set twice.
     */
    fun setResult(result: TResult) {
        task.complete(result)
    }
}
