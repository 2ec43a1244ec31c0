/*
 * Handles a tap on one color swatch row. It moves the adapter's selection to this row and
 * refreshes the old and new rows. It then either forwards the row's color to the adapter's
 * listener or, for the custom entry in an adapter that allows custom colors, turns on a random
 * custom background in the activity.
 */
package app.widget.tasks;

import android.view.View;

import com.soltadex.tapbpmfinder.widget.BpmWidgetConfigActivity;

public final class ColorSwatchClickListener implements View.OnClickListener {
    public final ColorAdapter adapter;

    public final int position;

    public final int color;

    public final BpmWidgetConfigActivity activity;

    public ColorSwatchClickListener(ColorAdapter colorAdapter, int position, int color, BpmWidgetConfigActivity bpmWidgetConfigActivity) {
        this.adapter = colorAdapter;
        this.position = position;
        this.color = color;
        this.activity = bpmWidgetConfigActivity;
    }

    @Override
    public final void onClick(View view) {
        ColorAdapter colorAdapter = this.adapter;
        int previousPosition = colorAdapter.selectedPosition;
        colorAdapter.selectedPosition = this.position;
        ColorAdapter state = colorAdapter;
        // Rebinding both rows moves the check icon; when the selected row is tapped again, both
        // calls refresh that one row.
        state.notifyItemRangeChanged(previousPosition, 1, null);
        state.notifyItemRangeChanged(colorAdapter.selectedPosition, 1, null);
        int color = this.color;
        BpmWidgetConfigActivity bpmWidgetConfigActivity = this.activity;
        boolean allowCustom = colorAdapter.allowCustom;
        // With allowCustom false, a -1 color is forwarded like any other value.
        if (color != -1 || !allowCustom) {
            if (allowCustom) {
                // Choosing a plain swatch in a custom-capable adapter switches the activity back
                // from the custom background.
                bpmWidgetConfigActivity.useCustomBackground = false;
            }
            colorAdapter.listener.apply(Integer.valueOf(color));
            return;
        }
        bpmWidgetConfigActivity.useCustomBackground = true;
        bpmWidgetConfigActivity.pickRandomBackgroundColor();
        bpmWidgetConfigActivity.updatePreview();
    }
}
