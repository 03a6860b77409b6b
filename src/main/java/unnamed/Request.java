package unnamed;

/**
 * A load that can be started, paused and cleared, and that reports its state.
 */
public interface Request {
    void begin();

    void clear();

    void pause();

    boolean isRunning();

    boolean isComplete();

    boolean isResourceSet();

    boolean isCancelled();

    boolean isFailed();

    boolean isEquivalentTo(Request other);
}
