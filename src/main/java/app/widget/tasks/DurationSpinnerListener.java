/*
 * Copies the spinner's selected entry into the config activity's calculationSize by parsing the
 * matching string from values, which must line up with the spinner's items.
 */
package app.widget.tasks;

import android.view.View;
import android.widget.AdapterView;

import com.soltadex.tapbpmfinder.widget.BpmWidgetConfigActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DurationSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final BpmWidgetConfigActivity activity;

    public final String[] values;

    public DurationSpinnerListener(BpmWidgetConfigActivity bpmWidgetConfigActivity, String[] strArr) {
        this.activity = bpmWidgetConfigActivity;
        this.values = strArr;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        String str = this.values[position];
        Intrinsics.checkNotNullExpressionValue(str, "get(...)");
        // A non-numeric entry throws NumberFormatException; clearing the selection leaves the last
        // size in place.
        this.activity.calculationSize = Integer.parseInt(str);
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
