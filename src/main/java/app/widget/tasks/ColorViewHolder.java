/*
 * Caches the swatch view and check icon of one inflated color row so binding does not search the
 * view tree each time; a layout missing either id fails in the constructor through Kotlin's null
 * check.
 */
package app.widget.tasks;

import android.view.View;
import android.widget.ImageView;

import com.soltadex.tapbpmfinder.R;

import recycler.RowHolder;
import kotlin.jvm.internal.Intrinsics;

public final class ColorViewHolder extends RowHolder {
    public final View swatchView;

    public final ImageView checkIcon;

    public ColorViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.color_view);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.swatchView = findViewById;
        View findViewById2 = view.findViewById(R.id.check_icon);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.checkIcon = (ImageView) findViewById2;
    }
}
