/*
 * Shows a list of color resource ids as swatches in a RecyclerView and marks the entry at
 * selectedPosition with a check icon. An entry of -1 is drawn with the add-color border drawable
 * instead of a filled swatch. Binding attaches a ColorSwatchClickListener per row carrying that
 * row's position and color. That listener updates selectedPosition and reports the choice through
 * the OneArgFunction, so the adapter itself only reads the selection.
 */
package app.widget.tasks;

import functions.OneArgFunction;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.soltadex.tapbpmfinder.R;
import com.soltadex.tapbpmfinder.widget.BpmWidgetConfigActivity;

import java.util.List;

import recycler.RowHolder;

public final class ColorAdapter extends RecyclerView.Adapter<RowHolder> {
    public final BpmWidgetConfigActivity activity;

    /**
     * Holds color resource ids as Numbers, or -1 for the custom entry; its size is the row count.
     */
    public final List colors;

    /**
     * Read by the click listener to decide whether -1 turns on a custom background or is passed to
     * listener.
     */
    public final boolean allowCustom;

    public final OneArgFunction listener;

    /**
     * Starts at 0, so the first row shows the check before any click; changed only by
     * ColorSwatchClickListener.
     */
    public int selectedPosition;

    public ColorAdapter(BpmWidgetConfigActivity bpmWidgetConfigActivity, List list, boolean allowCustom, OneArgFunction oneArgFunction) {
        super();
        Intrinsics.checkNotNullParameter(list, "colors");
        this.activity = bpmWidgetConfigActivity;
        this.colors = list;
        this.allowCustom = allowCustom;
        this.listener = oneArgFunction;
    }

    @Override
    public final int getItemCount() {
        return this.colors.size();
    }

    @Override
    public final void onBindViewHolder(RowHolder holder, int position) {
        int iconColor;
        ColorViewHolder colorViewHolder = (ColorViewHolder) holder;
        int colorRes = ((Number) this.colors.get(position)).intValue();
        View view = colorViewHolder.swatchView;
        ImageView imageView = colorViewHolder.checkIcon;
        View itemView = colorViewHolder.itemView;
        // -1 stands for the custom color entry
        if (colorRes == -1) {
            view.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_add_color_border));
            // Every bind sets the check visibility explicitly, since a recycled row may carry it
            // over from another position.
            imageView.setVisibility(position == this.selectedPosition ? 0 : 8);
            Context context = itemView.getContext();
            iconColor = ContextCompat.getColor(context, R.color.color_selection_default_stroke);
        } else {
            int swatchColor = ContextCompat.getColor(itemView.getContext(), colorRes);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(1);
            gradientDrawable.setColor(swatchColor);
            // The stroke is 1 dp truncated to whole pixels: at density 2.75 it is 2 px, at 0.75 it
            // is 0.
            gradientDrawable.setStroke((int) (1 * itemView.getContext().getResources().getDisplayMetrics().density), ContextCompat.getColor(itemView.getContext(), R.color.color_selection_default_stroke));
            view.setBackground(gradientDrawable);
            imageView.setVisibility(position == this.selectedPosition ? 0 : 8);
            Context context2 = itemView.getContext();
            // A swatch whose color is the stroke color itself gets the selected-icon tint for its
            // check; all others, including the custom entry, use the stroke color.
            if (colorRes == R.color.color_selection_default_stroke) {
                iconColor = ContextCompat.getColor(context2, R.color.color_selection_selected_icon);
            } else {
                iconColor = ContextCompat.getColor(context2, R.color.color_selection_default_stroke);
            }
        }
        imageView.setColorFilter(iconColor);
        // A new listener is made on each bind so it captures this row's current position and
        // color.
        itemView.setOnClickListener(new ColorSwatchClickListener(this, position, colorRes, this.activity));
    }

    @Override
    public final RowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Inflated with attachToRoot false because RecyclerView adds the row itself.
        View viewInflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_color_swatch, viewGroup, false);
        Intrinsics.checkNotNull(viewInflate);
        return new ColorViewHolder(viewInflate);
    }
}
