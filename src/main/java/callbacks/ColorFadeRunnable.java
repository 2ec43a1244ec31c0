package callbacks;

import app.ui.main.MainFragment;

import databinding.MainBinding;

/**
 * Ends a beat flash: puts the pre-flash background back and clears pendingUpdate so the next beat
 * can flash again. Kind 1 is the only kind.
 */
public final class ColorFadeRunnable implements Runnable {
    public final int color;
    public final int kind;
    public final MainFragment fragment;

    public ColorFadeRunnable(int color, int kind, MainFragment fragment) {
        this.color = color;
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        MainBinding binding = fragment.binding;
        // The view may be gone by now; the flag is cleared either way.
        if (binding != null) {
            binding.container.setBackgroundColor(color);
        }
        fragment.pendingUpdate = false;
    }
}
