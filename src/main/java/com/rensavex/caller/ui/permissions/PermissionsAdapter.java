/*
 * Shows a list of PermissionItem rows, each with a title, an optional description and a checkbox
 * whose checked and enabled states mirror the item. onCreateViewHolder inflates item_permission
 * and builds an ItemPermissionBinding by hand, throwing at once if a child view is absent.
 * onBindViewHolder copies one item into that binding and attaches a row click listener. allAllowed
 * scans the same items list that the rows are bound from.
 */
package com.rensavex.caller.ui.permissions;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elreza.caller.R;

import app.ui.actions.OptionItemClickListener;

import java.util.Collections;

import androidx.viewbinding.ViewBindings;

import adapters.BaseListAdapter;

import app.binding.ItemPermissionBinding;

import model.PermissionItem;

public final class PermissionsAdapter extends BaseListAdapter<PermissionItem, RecyclerView.ViewHolder> {

    public PermissionItemListener listener;

    public PermissionsAdapter(Context context) {
        // Starts with an empty list; items is held by BaseListAdapter, and this class only reads
        // it.
        super(context, Collections.emptyList());
    }

    /**
     * Returns true at the first item that is both checked and enabled, so one such item is enough.
     * A checked but disabled item does not count, and an empty list gives false.
     */
    public final boolean allAllowed() {
        for (PermissionItem item : items) {
            if (item.checked && item.enabled) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(RecyclerView parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_permission, parent, false);
        // missingId always holds the ID of the lookup about to run, so when one returns null the
        // exception below names that view: cb_checked first, then tv_description, then tv_title.
        int missingId = R.id.cb_checked;
        CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(view, R.id.cb_checked);
        if (checkBox != null) {
            LinearLayout layout = (LinearLayout) view;
            missingId = R.id.tv_description;
            TextView description = (TextView) ViewBindings.findChildViewById(view, R.id.tv_description);
            if (description != null) {
                missingId = R.id.tv_title;
                TextView title = (TextView) ViewBindings.findChildViewById(view, R.id.tv_title);
                if (title != null) {
                    // The root LinearLayout is passed twice, as the root view and as the container
                    // that later receives the row click listener.
                    return new PermissionViewHolder(new ItemPermissionBinding(layout, checkBox, layout, description, title));
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PermissionViewHolder holder = (PermissionViewHolder) viewHolder;
        PermissionItem item = items.get(position);
        ItemPermissionBinding binding = holder.binding;
        binding.tvTitle.setText(item.title);
        // item.description is an int used as a string resource ID, both by setText here and by
        // getString below.
        binding.tvDescription.setText(item.description);
        binding.cbChecked.setChecked(item.checked);
        binding.cbChecked.setEnabled(item.enabled);
        // Hide the description line when its text is empty.
        binding.tvDescription.setVisibility(TextUtils.isEmpty(context.getResources().getString(item.description)) ? View.GONE : View.VISIBLE);

        // The listener sits on the whole row container, so a tap anywhere in the row reaches it
        // with this holder and the bound item.
        binding.container.setOnClickListener(new OptionItemClickListener(holder, item, 1));
    }

    public interface PermissionItemListener {}

    public final class PermissionViewHolder extends RecyclerView.ViewHolder {

        public static final int NONE = 0;

        public final ItemPermissionBinding binding;
        /**
         * Reference to the owning adapter, so code that only has the holder can reach it.
         */
        public final PermissionsAdapter adapter = PermissionsAdapter.this;

        public PermissionViewHolder(ItemPermissionBinding binding) {
            super(binding.rootView);
            this.binding = binding;
        }
    }
}
