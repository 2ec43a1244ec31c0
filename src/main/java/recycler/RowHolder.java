package recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The view holder type of the app's lists.
 */
public abstract class RowHolder extends RecyclerView.ViewHolder {
    public RowHolder(View itemView) {
        super(itemView);
    }
}
