/*
 * List of theme images in which one theme, held in selected, is drawn with a white border and the
 * rest with a faint one. onCreateViewHolder inflates item_theme into an ImageCardBinding.
 * onBindViewHolder loads each item's image with Glide, picks the border by comparing imageRes with
 * selected, and attaches a click listener to the card.
 */
package com.rensavex.caller.ui.themes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elreza.caller.R;
import com.makeramen.roundedimageview.RoundedImageView;

import app.ui.actions.OptionItemClickListener;

import com.bumptech.glide.request.RequestOptions;

import java.util.Collections;

import androidx.viewbinding.ViewBindings;

import adapters.BaseListAdapter;

import app.binding.ImageCardBinding;

import model.ThemeItem;

public final class ThemesAdapter extends BaseListAdapter<ThemeItem, RecyclerView.ViewHolder> {

    /**
     * Placeholder built with -1. A row is highlighted only when its imageRes matches
     * selected.imageRes, so replacing selected and rebinding moves the border.
     */
    public ThemeItem selected = new ThemeItem(-1, true);
    public ThemeItemListener listener;

    public ThemesAdapter(Context context) {
        super(context, Collections.emptyList());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(RecyclerView parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_theme, parent, false);
        ConstraintLayout layout = (ConstraintLayout) view;
        RoundedImageView image = (RoundedImageView) ViewBindings.findChildViewById(view, R.id.rivTheme);
        // Only rivTheme is looked up; if it is missing, this throws with the view's resource name
        // instead of failing later at bind time.
        if (image == null) {
            String resourceName = view.getResources().getResourceName(R.id.rivTheme);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The root ConstraintLayout serves both as the root and as the content layout that gets
        // the click listener.
        return new ThemeViewHolder(new ImageCardBinding(layout, layout, image, 1));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ThemeViewHolder holder = (ThemeViewHolder) viewHolder;
        ThemeItem item = items.get(position);
        ImageCardBinding binding = holder.binding;
        // override(450, 800) makes Glide decode the image at that size rather than at the
        // drawable's full size, which keeps the memory used per row bounded.
        Glide.with(context).load(item.imageRes).apply(new RequestOptions().override(450, 800)).into(binding.imageView);

        // The selected theme gets a highlighted border.
        int color = item.imageRes == selected.imageRes ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.black_10);
        binding.imageView.setBorderColor(color);

        // The card's whole content layout is clickable and hands this holder and the bound item to
        // the listener.
        binding.contentLayout.setOnClickListener(new OptionItemClickListener(holder, item, 2));
    }

    public interface ThemeItemListener {}

    public final class ThemeViewHolder extends RecyclerView.ViewHolder {

        public final ImageCardBinding binding;
        public final ThemesAdapter adapter = ThemesAdapter.this;

        public ThemeViewHolder(ImageCardBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }
    }
}
