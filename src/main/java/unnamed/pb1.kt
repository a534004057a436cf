package unnamed

/**
 * A mutable int shared with a coroutine.
 */
class pb1 {
    var p: Int = 0
}
