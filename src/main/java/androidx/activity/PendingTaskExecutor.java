/*
 * A mutable slot for one Runnable; because ActionRunnable nulls it after running it, setting it
 * again queues another run.
 */
package androidx.activity;

/**
 * Holds the pending task that ActionRunnable action 1 runs once.
 */
public final class PendingTaskExecutor {
    public Runnable pendingTask;
}
