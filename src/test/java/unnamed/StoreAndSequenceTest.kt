/*
 * Checks two coroutine bodies invoked directly with a scope. StoreWriteCoroutine writes a boolean
 * into the preferences DataStore and returns the whole preference set after the write, and that
 * set is also persisted. SequenceNumberCoroutine takes the next number from a shared counter, runs
 * the keyed action in the KeyedRunScope's context and reports it through KeyedRunHolder.events. A
 * closed scope still uses up a number before it throws.
 */
package unnamed

import android.content.Context
import androidx.datastore.preferences.core.PreferencesSerializer
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.preferencesOf
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okio.buffer
import okio.source
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StoreAndSequenceTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun writesPreferences() = runBlocking {
        val a = booleanPreferencesKey("a")
        // Each write returns the full preferences, so the second result holds both keys.
        assertEquals(preferencesOf(a to true), StoreWriteCoroutine("a", PreferencesPlugin(context), true).invoke(this))
        val both = preferencesOf(a to true, booleanPreferencesKey("b") to false)
        assertEquals(both, StoreWriteCoroutine("b", PreferencesPlugin(context), false).invoke(this))
        val file = File(context.filesDir, "datastore/shared_preferences.preferences_pb")
        // Reading the file back with PreferencesSerializer shows that the writes reached disk and
        // not just memory.
        assertEquals(both, file.source().buffer().use { PreferencesSerializer.readFrom(it) })
    }

    @Test
    fun runsKeyedAction() = runBlocking {
        val holder = KeyedRunHolder()
        val counterRef = Ref.IntRef()
        val ran = mutableListOf<Any?>()
        val scope = KeyedRunScope(CoroutineName("run")) { ran += it to currentCoroutineContext()[CoroutineName]?.name }
        // The collector starts UNDISPATCHED, so it is subscribed before either call emits.
        val event = async(start = CoroutineStart.UNDISPATCHED) { holder.events.first() }
        SequenceNumberCoroutine(counterRef, holder, "k", false).invoke(scope)
        SequenceNumberCoroutine(counterRef, holder, "k", true).invoke(scope)
        // Both calls share the counter, and each invocation adds one.
        assertEquals(2, counterRef.element)
        // The action receives the key and runs under the scope's CoroutineName.
        assertEquals(listOf("k" to "run", "k" to "run"), ran)
        // The first event seen carries the key's hashCode, the second call's number 2 and the key
        // itself.
        assertEquals(KeyedRunEvent("k".hashCode(), 2, "k"), withTimeout(5000) { event.await() })
    }

    @Test
    fun closedScopeThrowsAfterTakingNumber() {
        val counterRef = Ref.IntRef()
        var ran = false
        val scope = KeyedRunScope(CoroutineName("run")) { ran = true }
        scope.closed.set(true)
        val e = assertThrows(IllegalStateException::class.java) {
            runBlocking { SequenceNumberCoroutine(counterRef, KeyedRunHolder(), "k", true).invoke(scope) }
        }
        assertEquals("This scope has already been closed.", e.message)
        // The number is taken before the closed check, so the counter reads 1 even though the
        // action never ran.
        assertEquals(1, counterRef.element)
        assertEquals(false, ran)
    }
}
