/*
 * Contract for a request that can be begun, paused and cleared, and queried for its state or
 * equivalence to another.
 */
package unnamed;

public abstract interface Request {
    public abstract void begin();

    public abstract boolean isComplete();

    public abstract boolean isEquivalentTo(Request request);

    public abstract void clear();

    public abstract boolean isCleared();

    public abstract boolean isRunning();

    public abstract void pause();

    public abstract boolean isAnyResourceSet();
}
