package androidx.lifecycle;

/**
 * The lifecycle events that a0_2 sends.
 */
public enum l_2 {
    ON_PAUSE,
    ON_STOP
}
