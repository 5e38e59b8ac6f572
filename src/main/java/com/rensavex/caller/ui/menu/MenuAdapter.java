/*
 * RecyclerView adapter that turns MenuItem2 entries into menu rows. onCreateViewHolder builds an
 * ItemMenuBinding by hand, naming the first missing child if a lookup fails. onBindViewHolder maps
 * each item onto its row: icon and title, a description hidden when it resolves empty, a switch or
 * a chevron, dimming for disabled items, and a question link only on the fullscreen row.
 * MenuFragment sets the listener field to its Actions object; row clicks get a listener built from
 * the holder and item.
 */
package com.rensavex.caller.ui.menu;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elreza.caller.R;

import java.util.Collections;

import androidx.viewbinding.ViewBindings;

import app.binding.ItemMenuBinding;

import app.ui.actions.ActionClickListener;

import app.ui.actions.OptionItemClickListener;

import adapters.BaseListAdapter;

import model.MenuItem2;

public final class MenuAdapter extends BaseListAdapter<MenuItem2, RecyclerView.ViewHolder> {
    public interface MenuActionListener {
    }

    public MenuActionListener listener;

    public MenuAdapter(Context context) {
        // With Collections.emptyList() the adapter starts with no rows.
        super(context, Collections.emptyList());
    }

    @Override public final RecyclerView.ViewHolder onCreateViewHolder(RecyclerView parent) {
        // Inflating against parent with false gives the row RecyclerView layout parameters and
        // leaves attaching to the RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_menu, parent, false);
        int missingId = R.id.cb_checked;
        SwitchCompat cbChecked = (SwitchCompat) ViewBindings.findChildViewById(itemView, R.id.cb_checked);
        if (cbChecked != null) {
            LinearLayout layout = (LinearLayout) itemView;
            missingId = R.id.iv_icon;
            ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(itemView, R.id.iv_icon);
            if (ivIcon != null) {
                missingId = R.id.iv_next;
                ImageView ivNext = (ImageView) ViewBindings.findChildViewById(itemView, R.id.iv_next);
                if (ivNext != null) {
                    missingId = R.id.ll_question;
                    LinearLayout llQuestion = (LinearLayout) ViewBindings.findChildViewById(itemView, R.id.ll_question);
                    if (llQuestion != null) {
                        missingId = R.id.tv_description;
                        TextView tvDescription = (TextView) ViewBindings.findChildViewById(itemView, R.id.tv_description);
                        if (tvDescription != null) {
                            missingId = R.id.tv_title;
                            TextView tvTitle = (TextView) ViewBindings.findChildViewById(itemView, R.id.tv_title);
                            if (tvTitle != null) {
                                // The root LinearLayout fills both rootView and itemLayout, so
                                // alpha and clicks on itemLayout apply to the whole row.
                                ItemMenuBinding binding = new ItemMenuBinding(layout, cbChecked, layout, ivIcon, ivNext, llQuestion, tvDescription, tvTitle);
                                return new MenuViewHolder(binding);
                            }
                        }
                    }
                }
            }
        }
        String resourceName = itemView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override public final void onBindViewHolder(
            RecyclerView.ViewHolder viewHolder,
            int position
    ) {
        MenuViewHolder holder = (MenuViewHolder) viewHolder;
        // position must be within items, or get throws IndexOutOfBoundsException.
        MenuItem2 item = items.get(position);

        holder.binding.ivIcon.setImageResource(item.iconRes);
        holder.binding.tvTitle.setText(item.titleRes);
        holder.binding.tvDescription.setText(item.descriptionRes);
        // getString throws Resources.NotFoundException for an invalid descriptionRes. A
        // description resource that resolves to "" hides the view, and GONE frees its space for
        // the title.
        if (TextUtils.isEmpty(context.getResources().getString(item.descriptionRes))) {
            holder.binding.tvDescription.setVisibility(View.GONE);
        } else {
            holder.binding.tvDescription.setVisibility(View.VISIBLE);
        }

        // Both branches set every visibility and the checked state because holders are recycled.
        // Otherwise a row could keep the switch or check of the item it showed before.
        if (item.hasSwitch) {
            holder.binding.ivNext.setVisibility(View.GONE);
            holder.binding.cbChecked.setVisibility(View.VISIBLE);
            holder.binding.cbChecked.setChecked(item.checked);
        } else {
            holder.binding.ivNext.setVisibility(View.VISIBLE);
            holder.binding.cbChecked.setVisibility(View.GONE);
            holder.binding.cbChecked.setChecked(false);
        }

        // Disabled items are only drawn at half opacity; the click listener below is still
        // attached.
        holder.binding.itemLayout.setAlpha(item.disabled ? 0.5f : 1f);

        // Only the row titled with MenuFragment_fullscreen_title shows the question link. Other
        // rows clear the listener so a recycled holder does not keep it.
        if (item.titleRes == R.string.MenuFragment_fullscreen_title) {
            holder.binding.llQuestion.setVisibility(View.VISIBLE);
            holder.binding.llQuestion.setOnClickListener(new ActionClickListener(0, holder));
        } else {
            holder.binding.llQuestion.setVisibility(View.GONE);
            holder.binding.llQuestion.setOnClickListener(null);
        }

        // A new listener is made on each bind so it carries the current item.
        holder.binding.itemLayout.setOnClickListener(new OptionItemClickListener(holder, item, 0));
    }

    public final class MenuViewHolder extends RecyclerView.ViewHolder {
        public final ItemMenuBinding binding;
        /**
         * Keeps a reference to the enclosing adapter for code holding only the holder.
         */
        public final MenuAdapter adapter = MenuAdapter.this;

        public MenuViewHolder(ItemMenuBinding binding) {
            // The binding's root becomes itemView, the view RecyclerView lays out.
            super(binding.rootView);
            this.binding = binding;
        }
    }
}
