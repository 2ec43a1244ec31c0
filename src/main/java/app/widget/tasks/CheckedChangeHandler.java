/*
 * Reacts to a compound button's checked state on behalf of a target chosen by mode. Only mode 0
 * acts: it makes the visibility of the widget config activity's calculation size container follow
 * the switch. Other modes return without effect.
 */
package app.widget.tasks;

import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;
import com.soltadex.tapbpmfinder.widget.BpmWidgetConfigActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Mode 0 expects the widget config activity; a mismatched target fails the cast.
 */
public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    public final int mode;

    public final KeyEvent.Callback target;

    public CheckedChangeHandler(KeyEvent.Callback callback, int mode) {
        this.mode = mode;
        this.target = callback;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        KeyEvent.Callback callback = this.target;
        switch (this.mode) {
            case 0:
                int unused = BpmWidgetConfigActivity.ZERO_VALUE;
                // Rejects a null button with Kotlin's null-parameter exception before the target
                // is touched.
                Intrinsics.checkNotNullParameter(compoundButton, "<unused var>");
                View view = ((BpmWidgetConfigActivity) callback).calculationSizeContainer;
                if (view != null) {
                    view.setVisibility(isChecked ? 0 : 8);
                    return;
                } else {
                    // A container not yet assigned raises Kotlin's uninitialized-property error;
                    // the throw after it is never reached because that call always throws.
                    Intrinsics.throwUninitializedPropertyAccessException("calculationSizeContainer");
                    throw null;
                }
        }
    }
}
