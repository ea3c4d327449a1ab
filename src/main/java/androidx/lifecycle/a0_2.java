package androidx.lifecycle;

/**
 * The process's lifecycle owner: a started and b resumed activities; c and d tell whether ON_PAUSE
 * and ON_STOP were sent; f takes the events (b_2 mode 5).
 */
public final class a0_2 {
    public static final a0_2 i = new a0_2();

    public int a;
    public int b;
    public boolean c = true;
    public boolean d = true;
    public final Registry f = new Registry();

    public static final class Registry {
        public l_2 event;

        public void g(l_2 event) {
            this.event = event;
        }
    }
}
