package unnamed

import android.util.Log
import kotlinx.coroutines.CoroutineScope

/**
 * Runs [LocationApi.getCurrentLocation] with the stored [input] and [config] and hands the
 * outcome to the [MethodResult]: a one-element list holding the result, or,
 * if the call fails, the error's class name, its text, and its
 * cause together with the stack trace.
 */
class FailureReporterCoroutine(
    private val source: LocationApi,
    private val input: LocationInput,
    private val config: LocationConfig,
    private val reporter: MethodResult,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Catching Throwable also catches CancellationException, so a cancellation is reported
        // like any other failure.
        val encoded = try {
            listOf(
                source.getCurrentLocation(input, config)
            )
        } catch (failure: Throwable) {
            // The failure list has three entries and the success list has one, so the receiver can
            // tell them apart by size.
            listOf(
                failure.javaClass.simpleName,
                failure.toString(),
                "Cause: ${failure.cause}, Stacktrace: ${Log.getStackTraceString(failure)}",
            )
        }
        // This runs exactly once, whether the call succeeded or failed.
        reporter.success(encoded)
    }
}
