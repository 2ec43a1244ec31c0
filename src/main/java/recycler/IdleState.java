package recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The adapter type of the app's lists, whose rows are RowHolders.
 */
public abstract class IdleState extends RecyclerView.Adapter<RowHolder> {
}
