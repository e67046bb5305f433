// Shared by the stand-ins in stubs/ (Firebase, Google Sign-In, Places): results are real gms Tasks, completed later
// on the main looper as the real services complete them, never inside the call.
package com.google.firebase

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

internal fun onMain(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}

/** A Task that runs [work] later on the main looper: its result completes the Task, its exception fails it. */
internal fun <T> later(work: () -> T): Task<T> {
    val source = TaskCompletionSource<T>()
    onMain {
        try {
            source.setResult(work())
        } catch (e: Exception) {
            source.setException(e)
        }
    }
    return source.task
}

/** A Task<Void> that completes later after [work] runs without throwing. */
internal fun done(work: () -> Unit = {}): Task<Void> {
    val source = TaskCompletionSource<Void>()
    onMain {
        try {
            work()
            source.setResult(null)
        } catch (e: Exception) {
            source.setException(e)
        }
    }
    return source.task
}
