package adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter over a list. Subclasses make their holders in e(RecyclerView) (or
 * override onCreateViewHolder(RecyclerView)) and bind them in d(holder, position) (or override
 * onBindViewHolder).
 */
public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public Context context;
    public List<T> items;

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    /** Create hook: a new holder for the list. */
    public VH e(RecyclerView parent) {
        throw new UnsupportedOperationException("no view holder for " + getClass().getName());
    }

    /** Bind hook: shows items[position] in the holder. */
    public void d(VH holder, int position) {
    }

    public VH onCreateViewHolder(RecyclerView parent) {
        return e(parent);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder((RecyclerView) parent);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        d(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void notifyChanged() {
        notifyDataSetChanged();
    }
}
