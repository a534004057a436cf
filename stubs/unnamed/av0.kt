package unnamed

import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Stand-in for the preferences DataStore: a map of key to value, kept in one [file] with Java
 * serialization.
 */
class av0(private val file: File) {
    private val mutex = Mutex()
    private var data: Map<m81, Any?> = if (file.exists()) {
        ObjectInputStream(file.inputStream()).use { input ->
            (input.readObject() as Map<*, *>).entries.associate { m81(it.key as String) to it.value }
        }
    } else {
        emptyMap()
    }

    /**
     * Applies [transform], writes the result to the file and returns it.
     */
    suspend fun g(transform: j81): Map<m81, Any?> = mutex.withLock {
        val updated = transform(data)
        file.parentFile?.mkdirs()
        ObjectOutputStream(file.outputStream()).use { output ->
            output.writeObject(HashMap(updated.mapKeys { it.key.name }))
        }
        data = updated
        updated
    }
}
