/*
 * Each invocation builds a new ReminderScheduler from the stored context for the work. The pending
 * result comes from the receiver's goAsync, and finish releases it.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Runs a receiver's [work] on a [ReminderScheduler] off the main thread, then finishes the
 * broadcast whatever happened.
 */
class ReminderTask(
    private val work: (ReminderScheduler) -> Unit,
    private val context: Context,
    private val pendingResult: BroadcastReceiver.PendingResult,
    cont: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            work(ReminderScheduler(context))
        } finally {
            // Runs even when the work throws, e.g. nextTrigger's IllegalStateException, so the
            // broadcast is never left pending.
            pendingResult.finish()
        }
    }
}
