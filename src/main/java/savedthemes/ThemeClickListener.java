/*
 * Handles a tap on a saved-theme page. It stores the tapped theme as the adapter's placeholder and
 * rebinds every row. When the adapter has a listener, it then calls onChange on that
 * SelectionListener's owner.
 */
package savedthemes;

import android.view.View;

import com.rensavex.caller.ui.themes_saved.ThemesSavedAdapter;

import app.ui.selection.SelectionListener;
import model.ThemeItem;

/**
 * A tap on a saved theme's page selects that theme and tells the adapter's listener.
 */
public final class ThemeClickListener implements View.OnClickListener {
    public final ThemesSavedAdapter.ThemeViewHolder holder;
    public final ThemeItem item;

    public ThemeClickListener(ThemesSavedAdapter.ThemeViewHolder holder, ThemeItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ThemesSavedAdapter adapter = holder.adapter;
        adapter.placeholder = item;
        adapter.notifyDataSetChanged();
        if (adapter.listener != null) {
            ((SelectionListener) adapter.listener).owner.onChange();
        }
    }
}
