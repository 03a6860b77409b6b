/*
 * Checks CoordinatedRequestPair, which runs a first and a second Request under one parent
 * RequestCoordinator. FakeRequest writes begin and clear calls into a list shared by the whole
 * test, and Parent records each success or failure it is told, so tests compare those lists to see
 * order and suppression. Tests steer the pair by setting the fakes' complete and resourceSet flags
 * directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class CoordinatedRequestPairTest {
    /** A request handed in by the caller, recording what the pair does with it. */
    static class FakeRequest implements Request {
        final String name;
        final List<String> log;
        /**
         * Only begin, clear and pause change running; complete and resourceSet are set by the
         * tests.
         */
        boolean running;
        boolean complete;
        boolean resourceSet;

        FakeRequest(String name, List<String> log) {
            this.name = name;
            this.log = log;
        }

        @Override
        public void begin() {
            running = true;
            log.add("begin " + name);
        }

        @Override
        public void clear() {
            running = false;
            log.add("clear " + name);
        }

        @Override
        public void pause() {
            running = false;
        }

        @Override
        public boolean isRunning() {
            return running;
        }

        @Override
        public boolean isComplete() {
            return complete;
        }

        @Override
        public boolean isResourceSet() {
            return resourceSet;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean isFailed() {
            return false;
        }

        @Override
        public boolean isEquivalentTo(Request other) {
            // Equivalence is by name alone, so separate fakes with matching names make two pairs
            // equivalent.
            return other instanceof FakeRequest && ((FakeRequest) other).name.equals(name);
        }
    }

    /** The parent, recording what it is told. */
    static class Parent implements RequestCoordinator {
        /**
         * Every permission answers true, so any false seen in the tests comes from the pair's own
         * rules.
         */
        final List<String> told = new ArrayList<>();

        @Override
        public boolean canSetImage(Request request) {
            return true;
        }

        @Override
        public boolean canNotifyStatusChanged(Request request) {
            return true;
        }

        @Override
        public boolean canNotifyCompletion(Request request) {
            return true;
        }

        @Override
        public boolean isAnyResourceSet() {
            return false;
        }

        @Override
        public void onRequestSuccess(Request request) {
            told.add("success");
        }

        @Override
        public void onRequestFailed(Request request) {
            told.add("failed");
        }
    }

    /**
     * Shared by both fakes, so it shows the order of calls across them.
     */
    private final List<String> log = new ArrayList<>();
    private final FakeRequest first = new FakeRequest("first", log);
    private final FakeRequest second = new FakeRequest("second", log);
    private final Parent parent = new Parent();
    private final CoordinatedRequestPair pair = new CoordinatedRequestPair(parent);

    {
        // JUnit builds a new instance for each test, so every test starts with a fresh pair whose
        // requests are set before any call.
        pair.setRequests(first, second);
    }

    @Test
    public void secondBeginsFirstUnlessFirstIsAlreadyComplete() {
        // begin starts second before first. When first is already complete, second is not begun at
        // all and first is still begun.
        pair.begin();
        assertEquals(List.of("begin second", "begin first"), log);

        // A pair with a null parent still begins its requests.
        CoordinatedRequestPair done = new CoordinatedRequestPair(null);
        List<String> doneLog = new ArrayList<>();
        FakeRequest completed = new FakeRequest("first", doneLog);
        completed.complete = true;
        done.setRequests(completed, new FakeRequest("second", doneLog));
        done.begin();
        assertEquals(List.of("begin first"), doneLog);
    }

    @Test
    public void onlyFirstReportsAndSecondSetsAndCompletesOnlyUntilFirstHasItsResource() {
        // Before first has its resource, both requests may set images and second may report
        // completion. Once first.resourceSet is true, second loses both rights, first keeps its
        // own, and status changes of first are not passed on.
        assertTrue(pair.canSetImage(first));
        assertTrue(pair.canSetImage(second));
        assertTrue(pair.canNotifyCompletion(second));
        first.resourceSet = true;
        assertTrue(pair.canSetImage(first));
        assertFalse(pair.canSetImage(second));
        assertFalse(pair.canNotifyCompletion(second));
        assertFalse(pair.canNotifyStatusChanged(first));

        // Only first's success reaches the parent; second's success is dropped.
        pair.onRequestSuccess(second);
        pair.onRequestSuccess(first);
        assertEquals(List.of("success"), parent.told);
    }

    @Test
    public void failureOfFirstClearsAnUnfinishedSecondAndFailureOfSecondIsIgnored() {
        // Failure of second is not passed up. Failure of first is, and it also clears second
        // because second is not complete.
        pair.onRequestFailed(second);
        assertEquals(List.of(), parent.told);

        pair.onRequestFailed(first);
        assertEquals(List.of("failed"), parent.told);
        assertEquals(List.of("clear second"), log);

        // Once second is complete, another failure of first clears nothing, and isComplete is true
        // even though first.complete is still false.
        second.complete = true;
        pair.onRequestFailed(first);
        assertEquals(List.of("clear second"), log);
        assertTrue(pair.isComplete());
    }

    @Test
    public void pairsAreEquivalentWhenBothRequestsAre() {
        CoordinatedRequestPair same = new CoordinatedRequestPair(null);
        same.setRequests(new FakeRequest("first", log), new FakeRequest("second", log));
        CoordinatedRequestPair other = new CoordinatedRequestPair(null);
        other.setRequests(new FakeRequest("first", log), new FakeRequest("third", log));

        // Pairs match only when both requests match in order, and a single Request does not match
        // a pair.
        assertTrue(pair.isEquivalentTo(same));
        assertFalse(pair.isEquivalentTo(other));
        assertFalse(pair.isEquivalentTo(first));
    }
}
