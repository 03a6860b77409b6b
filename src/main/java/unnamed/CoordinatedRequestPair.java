/*
 * Joins two requests into one: first is the main request, and second may deliver a result earlier.
 * The pair coordinates both inner requests and also acts as a request toward an optional outer
 * coordinator. Each permission check asks the outer coordinator first, and a null coordinator
 * allows everything. setRequests must run before begin, clear, pause or any status query, because
 * those dereference both requests.
 */
package unnamed;

public class CoordinatedRequestPair implements RequestCoordinator, Request {
    private final RequestCoordinator coordinator;
    private Request first;
    private Request second;
    private boolean started;

    CoordinatedRequestPair() {
        this(null);
    }

    public CoordinatedRequestPair(RequestCoordinator coordinator) {
        this.coordinator = coordinator;
    }

    public void setRequests(Request first, Request second) {
        this.first = first;
        this.second = second;
    }

    private boolean parentCanSetImage() {
        return coordinator == null || coordinator.canSetImage(this);
    }

    private boolean parentCanNotifyStatusChanged() {
        return coordinator == null || coordinator.canNotifyStatusChanged(this);
    }

    private boolean parentCanNotifyCompletion() {
        return coordinator == null || coordinator.canNotifyCompletion(this);
    }

    /**
     * Unlike the other parent checks, this one is false with no coordinator, so the pair then
     * reports only its own resources.
     */
    private boolean parentIsAnyResourceSet() {
        return coordinator != null && coordinator.isAnyResourceSet();
    }

    @Override
    public boolean canSetImage(Request request) {
        // second may set its result only while first has none, so it can show a result earlier.
        return parentCanSetImage() && (request.equals(first) || !first.isResourceSet());
    }

    @Override
    public boolean canNotifyStatusChanged(Request request) {
        // Only first may report status changes, and only while neither this pair nor an enclosing
        // coordinator holds a resource.
        return parentCanNotifyStatusChanged() && request.equals(first) && !isAnyResourceSet();
    }

    @Override
    public boolean canNotifyCompletion(Request request) {
        return parentCanNotifyCompletion() && (request.equals(first) || !first.isResourceSet());
    }

    @Override
    public boolean isAnyResourceSet() {
        return parentIsAnyResourceSet() || isResourceSet();
    }

    @Override
    public void onRequestSuccess(Request request) {
        // Success of second is not passed up; the outer coordinator hears of success only when
        // first succeeds.
        if (!request.equals(first)) {
            return;
        }
        if (coordinator != null) {
            coordinator.onRequestSuccess(this);
        }
    }

    @Override
    public void onRequestFailed(Request request) {
        // A failure of second is swallowed. A failure of first is reported upward, and second is
        // cleared unless it has already completed.
        if (request.equals(second)) {
            return;
        }
        if (coordinator != null) {
            coordinator.onRequestFailed(this);
        }

        if (!second.isComplete()) {
            second.clear();
        }
    }

    @Override
    public boolean isEquivalentTo(Request other) {
        if (other instanceof CoordinatedRequestPair) {
            CoordinatedRequestPair that = (CoordinatedRequestPair) other;
            // Pairs match only when both slots match: two nulls count as equal, and otherwise each
            // slot's own isEquivalentTo decides.
            return (first == null ? that.first == null : first.isEquivalentTo(that.first))
                    && (second == null ? that.second == null : second.isEquivalentTo(that.second));
        }
        return false;
    }

    @Override
    public void begin() {
        started = true;
        // second is started before first, and only while first has not completed.
        if (!first.isComplete() && !second.isRunning()) {
            second.begin();
        }
        if (started && !first.isRunning()) {
            first.begin();
        }
    }

    @Override
    public void clear() {
        // Resets started, then clears second before first.
        started = false;
        second.clear();
        first.clear();
    }

    @Override
    public void pause() {
        first.pause();
        second.pause();
    }

    @Override
    public boolean isRunning() {
        // Running, cancelled and failed states follow first alone, while isComplete and
        // isResourceSet accept either request.
        return first.isRunning();
    }

    @Override
    public boolean isComplete() {
        return first.isComplete() || second.isComplete();
    }

    @Override
    public boolean isResourceSet() {
        return first.isResourceSet() || second.isResourceSet();
    }

    @Override
    public boolean isCancelled() {
        return first.isCancelled();
    }

    @Override
    public boolean isFailed() {
        return first.isFailed();
    }
}
