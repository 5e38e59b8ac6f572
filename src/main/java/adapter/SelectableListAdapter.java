/*
 * Filters a RecyclerView list by name. A call to filter.filter(text) runs performFiltering off the
 * UI thread over allItems, and publishResults then swaps the adapter's items for the matches and
 * redraws. The constructor points allItems and items at the same list, so until the first filter
 * both show every item.
 */
package adapter;

import android.content.Context;
import android.widget.Filter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import adapters.BaseListAdapter;
import model.ContactInfo;

/**
 * A list adapter with a name filter: allItems holds every item, items the ones shown. filter
 * keeps the items whose name contains the text (case-insensitive); query is the last text.
 */
public abstract class SelectableListAdapter<T, VH extends RecyclerView.ViewHolder> extends BaseListAdapter<T, VH> {
    public List<T> allItems;
    public String query;
    public final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint becomes empty text, which keeps every item. Lowering both sides
            // with Locale.ROOT lets "Ann" match the text "an".
            String text = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT);
            List<T> list = new ArrayList<>();
            for (T item : allItems) {
                String name = getName(item);
                // An item with a null name is kept only while the text is empty.
                if (text.isEmpty() || (name != null && name.toLowerCase(Locale.ROOT).contains(text))) {
                    list.add(item);
                }
            }
            FilterResults results = new FilterResults();
            results.values = list;
            results.count = list.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // query is set here on the UI thread, after the matches are ready, so it always
            // describes the items now shown.
            query = constraint == null ? null : constraint.toString();
            items = (List<T>) results.values;
            notifyDataSetChanged();
        }
    };

    public SelectableListAdapter(Context context, List<T> items) {
        super(context, items);
        this.allItems = items;
    }

    /** The name the filter matches. */
    protected String getName(T item) {
        // Items that are not contacts match on String.valueOf, so a null item is matched as the
        // text "null".
        return item instanceof ContactInfo ? ((ContactInfo) item).name : String.valueOf(item);
    }
}
