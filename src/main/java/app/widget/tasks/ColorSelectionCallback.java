/*
 * Receives a chosen color resource id, writes the resolved color into the widget config activity's
 * preview state, then redraws the preview. Mode 0 sets the background color and any other mode
 * sets the text color. Each call returns the shared UnitValue.INSTANCE.
 */
package app.widget.tasks;

import androidx.core.content.ContextCompat;

import core.UnitValue;
import functions.OneArgFunction;

import com.soltadex.tapbpmfinder.widget.BpmWidgetConfigActivity;

public final class ColorSelectionCallback implements OneArgFunction {
    public final int mode;

    public final BpmWidgetConfigActivity activity;

    public ColorSelectionCallback(BpmWidgetConfigActivity bpmWidgetConfigActivity, int mode) {
        this.mode = mode;
        this.activity = bpmWidgetConfigActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        UnitValue unitValue = UnitValue.INSTANCE;
        BpmWidgetConfigActivity bpmWidgetConfigActivity = this.activity;
        int mode = this.mode;
        int intValue = ((Number) obj).intValue();
        switch (mode) {
            case 0:
                int unused = BpmWidgetConfigActivity.ZERO_VALUE;
                // -1 marks the custom entry, which has no resource to resolve, so the previous
                // background color is kept but the preview still refreshes.
                if (intValue != -1) {
                    bpmWidgetConfigActivity.previewBackgroundColor = ContextCompat.getColor(bpmWidgetConfigActivity, intValue);
                }
                bpmWidgetConfigActivity.updatePreview();
                return unitValue;
            default:
                int unusedDefault = BpmWidgetConfigActivity.ZERO_VALUE;
                // There is no -1 guard here, so the value must be a valid color resource.
                bpmWidgetConfigActivity.previewTextColor = ContextCompat.getColor(bpmWidgetConfigActivity, intValue);
                bpmWidgetConfigActivity.updatePreview();
                return unitValue;
        }
    }
}
