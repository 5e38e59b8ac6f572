/*
 * Binds saved themes to pager cards. Each card shows the theme image (from a resource or a URL, by
 * type), the assigned contact's name and photo, and a button image. Views are found by id when a
 * holder is created and kept in a ContactItemBinding. Each bind looks up the contact in the app
 * container's repository and reads its photo from the system contacts provider.
 */
package com.rensavex.caller.ui.themes_saved;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapters.BaseListAdapter;

import di.AppContainer;

import com.bumptech.glide.Glide;
import com.elreza.caller.R;
import com.makeramen.roundedimageview.RoundedImageView;

import app.binding.ContactItemBinding;

import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

import model.ContactInfo;
import model.ThemeItem;

import androidx.viewbinding.ViewBindings;

import savedthemes.ThemeClickListener;

public final class ThemesSavedAdapter extends BaseListAdapter<ThemeItem, RecyclerView.ViewHolder> {
    public ThemesSavedAdapter.ItemListener listener;
    public ThemeItem placeholder = new ThemeItem(-1, true);

    public ThemesSavedAdapter(Context context) {
        super(context, Collections.emptyList());
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ThemeViewHolder holder1 = (ThemeViewHolder) holder;
        ThemesSavedAdapter.ThemeViewHolder holder2 = (ThemesSavedAdapter.ThemeViewHolder) holder1;
        ThemeItem item = this.items.get(position);

        if (item.type == 1) {
            Glide.with(context)
                    .load(item.imageRes)
                    .apply(new RequestOptions().override(450, 800))
                    .into((RoundedImageView) holder2.binding.subtitleText);
        } else if (item.type == 2) {
            Glide.with(context)
                    .load(item.imageUrl)
                    .apply(new RequestOptions().override(450, 800))
                    .into((RoundedImageView) holder2.binding.subtitleText);
        }

        // The contact's id must be a decimal string, since Long.parseLong throws
        // NumberFormatException otherwise. A null ContactInfo fails with NullPointerException.
        ContactInfo contactInfo = AppContainer.getContactRepository()
                .getContact(item.contactId);

        // Passing true asks the provider for the high-resolution photo when one exists; null means
        // the contact has no photo.
        InputStream inputStream =
                ContactsContract.Contacts.openContactPhotoInputStream(
                        context.getContentResolver(),
                        ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactInfo.id)),
                        true);

        if (inputStream != null) {
            Glide.with(context)
                    .load(Drawable.createFromStream(inputStream, null))
                    .apply(RequestOptions.circleCropTransform())
                    .into(holder2.binding.iconImage);
            // The photo is decoded above, so its stream is done with.
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        } else {
            // The default avatar is set explicitly so a recycled holder does not keep the previous
            // contact's photo.
            holder2.binding.iconImage.setImageResource(R.drawable.ic_avatar_default);
        }

        Glide.with(context)
                .load(item.buttonImage)
                .into((ImageView) holder2.binding.selectionView);

        holder2.binding.titleText.setText(contactInfo.name);
        ((RelativeLayout) holder2.binding.contentLayout).setOnClickListener(new ThemeClickListener(holder2, item));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(RecyclerView parent) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_theme_saved, parent, false);

        int i =  R.id.iv_avatar;
        ImageView ivAvatar = (ImageView) ViewBindings.findChildViewById(itemView, R.id.iv_avatar);

        if (ivAvatar != null) {
            i =  R.id.iv_button;
            ImageView ivButton = (ImageView) ViewBindings.findChildViewById(itemView, R.id.iv_button);

            if (ivButton != null) {
                i =  R.id.rivTheme;
                RoundedImageView rivTheme = (RoundedImageView)
                        ViewBindings.findChildViewById(itemView, R.id.rivTheme);

                if (rivTheme != null) {
                    i =  R.id.tv_name;
                    TextView tvName =
                            (TextView) ViewBindings.findChildViewById(itemView, R.id.tv_name);

                    if (tvName != null) {
                        ContactItemBinding binding =
                                new ContactItemBinding((RelativeLayout) itemView, (RelativeLayout) itemView, ivAvatar,
                                        ivButton, rivTheme, tvName);

                        return new ThemeViewHolder(binding);
                    }
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(itemView.getResources().getResourceName(i)));
    }

    public interface ItemListener {
    }

    /**
     * Holds the binding so onBindViewHolder reaches views without repeated lookups.
     */
    public final class ThemeViewHolder extends RecyclerView.ViewHolder {
        public final ContactItemBinding binding;
        public final ThemesSavedAdapter adapter = ThemesSavedAdapter.this;

        public ThemeViewHolder(ContactItemBinding binding) {
            super((RelativeLayout) binding.rootView);
            this.binding = binding;
        }
    }
}
