package com.rensavex.caller.ui.contacts;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elreza.caller.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import androidx.viewbinding.ViewBindings;

import app.binding.ContactItemBinding;

import contacts.ContactClickListener;

import adapter.SelectableListAdapter;

import model.ContactInfo;

/**
 * Shows contacts with a colored initials avatar, a name and a selection checkbox.
 */
public final class ContactsAdapter extends SelectableListAdapter<ContactInfo, RecyclerView.ViewHolder> {

    //region STATIC
    public interface Refreshable {
        void refresh();
    }
    //endregion

    //region FIELDS
    public final ArrayList listeners;
    public final int[] avatarBackgroundColors;
    public final int[] avatarTextColors;
    //endregion

    //region RecyclerView.Adapter
    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ContactViewHolder viewHolder = (ContactViewHolder) holder;
        final ContactInfo contactItem = items.get(position);
        final ContactItemBinding binding = viewHolder.binding;

        /* icon */
        binding.iconImage.setColorFilter(avatarBackgroundColors[getAvatarIndex(contactItem.name)], PorterDuff.Mode.SRC_IN);
        // Initials come from the first two space-separated words: "Ann Lee" gives "AL", "Ann"
        // gives "A", and a null or empty name gives "".
        String letter = "";
        String name = contactItem.name;
        try {
            if (!TextUtils.isEmpty(name)) {
                if (name.contains(" ")) {
                    String[] names = name.split(" ");
                    // The leading "" makes this string concatenation, not a char sum.
                    letter = "" + names[0].charAt(0) + names[1].charAt(0);
                } else {
                    letter = name.charAt(0) + "";
                }
            }
        } catch (Exception e){
            letter = "";
        }
        binding.titleText.setText(letter);
        binding.titleText.setTextColor(avatarTextColors[getAvatarIndex(name)]);
        ((TextView) binding.subtitleText).setText(contactItem.name);

        /* select */
        ((CheckBox) binding.selectionView).setChecked(contactItem.checked);

        /* listeners */
        ((LinearLayout) binding.contentLayout).setOnClickListener(new ContactClickListener(viewHolder, contactItem));
    }

    /**
     * Same lookup pattern as the call screen: missingId names the first required child not found.
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder(RecyclerView parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_contact, parent, false);
        int missingId = R.id.cb_checked;
        CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(itemView, R.id.cb_checked);
        if (checkBox != null) {
            LinearLayout rootLayout = (LinearLayout) itemView;
            missingId = R.id.iv_avatar;
            ImageView avatarImage = (ImageView) ViewBindings.findChildViewById(itemView, R.id.iv_avatar);
            if (avatarImage != null) {
                missingId = R.id.tv_avatar;
                TextView avatarText = (TextView) ViewBindings.findChildViewById(itemView, R.id.tv_avatar);
                if (avatarText != null) {
                    missingId = R.id.tv_title;
                    TextView titleText = (TextView) ViewBindings.findChildViewById(itemView, R.id.tv_title);
                    if (titleText != null) {
                        // The root LinearLayout fills both the root and the content layout slots.
                        ContactItemBinding binding = new ContactItemBinding(rootLayout, checkBox, rootLayout,
                                avatarImage, avatarText, titleText);
                        return new ContactViewHolder(binding);
                    }
                }
            }
        }
        String resourceName = itemView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    //endregion

    //region UTILS [public]
    public ContactsAdapter(Context context) {
        // Starts with an empty list.
        super(context, Collections.emptyList());
        listeners = new ArrayList();
        avatarBackgroundColors = context.getResources().getIntArray(R.array.ContactsAdapter_avatar_background);
        avatarTextColors = context.getResources().getIntArray(R.array.ContactsAdapter_avatar_text);
    }

    /**
     * Every entry in listeners must be a Refreshable. Any other type throws ClassCastException.
     */
    public final void refreshAll() {
        for (Iterator i = listeners.iterator(); i.hasNext();)
            ((Refreshable)i.next()).refresh();
    }

    public int getAvatarIndex(String name) {
        if (!TextUtils.isEmpty(name)) {
            try {
                if (name.contains(" ")) {
                    String[] names = name.split(" ");

                    // Here the chars add as ints. For example, 'A'(65)+'L'(76)=141, and with 8
                    // colors 141 % 8 = 5.
                    return (names[0].charAt(0) + names[1].charAt(0)) % avatarBackgroundColors.length;
                } else {
                    return name.charAt(0) % avatarBackgroundColors.length;
                }
            } catch (Exception e){
            }
        }

        // Null, empty and malformed names all use the first color.
        return 0;
    }

    public boolean areAllChecked() {
        // An empty list counts as not all checked.
        if (items.size() > 0) {
            for (ContactInfo contactInfo : items) {
                if (!contactInfo.checked) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }
    //endregion

    //region RecyclerView
    public final class ContactViewHolder extends RecyclerView.ViewHolder {
        public final ContactItemBinding binding;

        public ContactViewHolder(ContactItemBinding binding) {
            super((LinearLayout) binding.rootView);
            this.binding = binding;
        }
    }
    //endregion

}
