/*
 * State that ActionRunnable action 5 reads and updates to decide whether the process has paused or
 * stopped; the nested Registry only records the last event handed to it.
 */
package androidx.lifecycle;

/**
 * The process's lifecycle owner: the counts of started and resumed activities, whether ON_PAUSE and
 * ON_STOP were sent, and the registry that takes the events (ActionRunnable action 5).
 */
public final class ProcessLifecycleOwner {
    public int startedCounter;
    public int resumedCounter;
    /**
     * Both flags start true, so ON_STOP can fire as soon as startedCounter is zero, even before
     * any ON_PAUSE in this run.
     */
    public boolean pauseSent = true;
    public boolean stopSent = true;
    public final Registry registry = new Registry();

    public static final class Registry {
        public Lifecycle.Event event;

        public void handleLifecycleEvent(Lifecycle.Event event) {
            // Only the latest event is kept; ON_PAUSE followed by ON_STOP in one run leaves
            // ON_STOP.
            this.event = event;
        }
    }
}
