package databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * View binding of the main fragment layout (0x7f0c0039), one field per view in id order. root and
 * container are the same view.
 */
public final class MainBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout container;
    /** The - button (0x7f090067), shown while locked. */
    public final TextView afterDecimalTextView;
    /** The + button (0x7f090068), shown while locked. */
    public final TextView beforeDecimalTextView;
    /** Group of the BPM line, the precise BPM line and the tap count. */
    public final Group resultDetailsView;
    public final TextView bpmTextView;
    public final View tapArea;
    public final TextView holdToResetTextView;
    public final FloatingActionButton lockButton;
    /** Lock-mode info text (0x7f090111). */
    public final TextView secondaryTextView;
    public final View metronomeIndicator;
    public final TextView preciseBpmTextView;
    public final TextView tapCountTextView;
    public final ImageButton settingsButton;
    public final TextView statusTextView;
    /** Lock-mode hint text (0x7f0901f9). */
    public final TextView undoButton;

    public MainBinding(ConstraintLayout root, ConstraintLayout container, TextView afterDecimalTextView,
            TextView beforeDecimalTextView, Group resultDetailsView, TextView bpmTextView, View tapArea,
            TextView holdToResetTextView, FloatingActionButton lockButton, TextView secondaryTextView,
            View metronomeIndicator, TextView preciseBpmTextView, TextView tapCountTextView,
            ImageButton settingsButton, TextView statusTextView, TextView undoButton) {
        this.root = root;
        this.container = container;
        this.afterDecimalTextView = afterDecimalTextView;
        this.beforeDecimalTextView = beforeDecimalTextView;
        this.resultDetailsView = resultDetailsView;
        this.bpmTextView = bpmTextView;
        this.tapArea = tapArea;
        this.holdToResetTextView = holdToResetTextView;
        this.lockButton = lockButton;
        this.secondaryTextView = secondaryTextView;
        this.metronomeIndicator = metronomeIndicator;
        this.preciseBpmTextView = preciseBpmTextView;
        this.tapCountTextView = tapCountTextView;
        this.settingsButton = settingsButton;
        this.statusTextView = statusTextView;
        this.undoButton = undoButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
