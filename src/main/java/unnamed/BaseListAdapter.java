/*
 * Adapts a list of items to a RecyclerView, inflating the same layout for every row and leaving
 * the filling of each row to the subclass's convert. setData replaces the whole list and redraws
 * all rows. onBindViewHolder calls convert, then sets a long-click listener that passes the item
 * and the holder's current adapter position to onItemLongClick.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items, each shown in one inflated layout that convert fills.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<ItemHolder> {
    private final Context context;
    private final int layoutId;
    /**
     * The adapter's own list: setData copies the elements in, so later changes to the caller's
     * list do not change the rows.
     */
    private final List<T> items = new ArrayList<>();

    public BaseListAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public void setData(List<T> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public abstract void convert(ItemHolder holder, T item, int position);

    /**
     * Returns false by default, so a long click is not consumed unless a subclass overrides this.
     */
    public boolean onItemLongClick(View v, T item, int position) {
        return false;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        T item = items.get(position);
        convert(holder, item, position);
        // The item is captured when the row is bound, but the position is read when the click
        // happens, so it reflects any moves since binding.
        holder.itemView.setOnLongClickListener(v -> onItemLongClick(v, item, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
