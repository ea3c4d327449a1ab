package androidx.activity;

/**
 * Holds the pending task b that b_2 mode 1 runs once.
 */
public final class k_2 {
    public Runnable b;
}
