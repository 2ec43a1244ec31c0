package app.internal;

/** Whether the first frame may be drawn (set once MainActivity.onCreate has finished). */
public final class PreDrawState {
    public boolean ready;
}
