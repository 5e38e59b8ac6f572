/*
 * Binds a theme preview: an avatar image from the view model's theme, a contact photo and name
 * from contact, an icon from iconRes, and an action button. Changes OR bits into dirtyFlags (1
 * contact, 2 icon, 4 theme, 8 callback, 16 view model, 32 initial bind) and request a rebind.
 * executeBindings snapshots and clears the bits and updates only the views whose bits are set.
 * Clicking the button passes a PreviewAction to the activity's runWhenDialerReady.
 */
package app.binding;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.request.RequestOptions;
import callback.ClickListener;
import model.ContactInfo;
import model.ThemeItem;
import app.ui.preview.PreviewAction;
import app.ui.preview.PreviewCallback;
import app.ui.preview.PreviewViewModel;
import caller.base.BaseActivity;
import com.rensavex.caller.ui.preview.PreviewFragment;
import com.elreza.caller.R;

import java.io.IOException;
import java.io.InputStream;

public final class PreviewBindingImpl extends PreviewBinding implements ClickListener.ClickHandler {

    public long dirtyFlags = -1L;
    public final ImageView avatarView;
    public final ImageView contactPhotoView;
    public final TextView nameView;
    public final ImageView iconView;
    public final Button actionButton;
    public final ClickListener clickListener;

    public PreviewBindingImpl(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
        // mapBindings finds 6 views, in order: the root, avatar, contact photo, name, icon and
        // action button.
        Object[] bindings = mapBindings(bindingComponent, view, DEFAULT_INDEX + 6, null, null);
        ((RelativeLayout) bindings[0]).setTag(null);
        avatarView = (ImageView) bindings[1];
        avatarView.setTag(null);
        contactPhotoView = (ImageView) bindings[2];
        contactPhotoView.setTag(null);
        nameView = (TextView) bindings[3];
        nameView.setTag(null);
        iconView = (ImageView) bindings[4];
        iconView.setTag(null);
        actionButton = (Button) bindings[5];
        actionButton.setTag(null);
        view.setTag(R.id.dataBinding, this);
        clickListener = new ClickListener(this, 1);
        synchronized (this) {
            // Bit 32 is inside masks 55, 49, 50, 52 and 32, so the first pass reads all three
            // LiveData and attaches the click listener.
            dirtyFlags = 32L;
        }
        requestRebind();
    }

    /**
     * The callback must be a PreviewFragment, and a null callback makes the click do nothing.
     */
    @Override
    public final void onClick(int flag) {
        PreviewCallback callback = this.callback;
        if (callback != null) {
            PreviewFragment fragment = (PreviewFragment) callback;
            BaseActivity activity = fragment.getBaseActivity();
            activity.runWhenDialerReady(
                    new PreviewAction(2, fragment)
            );
        }
    }

    /**
     * Mask 55 (32|16|4|2|1) gates reading the view model. Each LiveData has its own mask: 49 for
     * contact, 50 for icon and 52 for theme. Bit 8 lies in none of them, so a callback change
     * alone touches no view.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ThemeItem list = null;
        ContactInfo info = null;
        Integer num = null;
        PreviewViewModel viewModel = this.viewModel;
        if ((dirtyFlags & 55L) != 0) {
            if ((dirtyFlags & 49L) != 0) {
                MutableLiveData<ContactInfo> liveData = null;
                if (viewModel != null) {
                    liveData = viewModel.contact;
                }
                // The registration order sets the local ids that onFieldChange switches on: 0
                // contact, 1 icon, 2 theme.
                updateLiveDataRegistration(0, liveData);
                if (liveData != null) {
                    info = liveData.getValue();
                }
            }
            if ((dirtyFlags & 50L) != 0) {
                MutableLiveData<Integer> liveData2 = null;
                if (viewModel != null) {
                    liveData2 = viewModel.iconRes;
                }
                updateLiveDataRegistration(1, liveData2);
                if (liveData2 != null) {
                    num = liveData2.getValue();
                }
            }
            if ((dirtyFlags & 52L) != 0) {
                MutableLiveData<ThemeItem> liveData3 = null;
                if (viewModel != null) {
                    liveData3 = viewModel.theme;
                }
                updateLiveDataRegistration(2, liveData3);
                if (liveData3 != null) {
                    list = liveData3.getValue();
                }
            }
        }
        if ((dirtyFlags & 52L) != 0) {
            // A null theme leaves the avatar as it was. Type 1 shows a packaged resource. Any
            // other type loads imageUrl through Glide, which replaces the avatar's earlier
            // request.
            if (list != null) {
                if (list.type == 1) {
                    // An image still loading for an earlier theme must not land over this one.
                    com.bumptech.glide.Glide.with(avatarView).clear(avatarView);
                    avatarView.setImageResource(list.imageRes);
                } else {
                    com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(avatarView);
                    String url = list.imageUrl;
                    Context context = avatarView.getContext();
                    com.bumptech.glide.Glide glide = com.bumptech.glide.Glide.get(context);
                    requestManager.as(Drawable.class)
                            .load(url)
                            .into(avatarView);
                }
            }
        }
        if ((dirtyFlags & 49L) != 0) {
            ImageView imageView = contactPhotoView;
            ImageView imageView2 = imageView;
            InputStream inputStream;
            // info.id must parse as a long, or Long.parseLong throws NumberFormatException. The
            // true argument prefers the high-resolution photo. The photo is decoded here, before
            // Glide applies the circle crop. A null contact, or one without a photo, gets the
            // default drawable.
            if (info != null && (inputStream = ContactsContract.Contacts.openContactPhotoInputStream(
                            imageView2.getContext().getContentResolver(),
                                    ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(info.id)),
                            true)
                    ) != null) {
                com.bumptech.glide.Glide.with(imageView2.getContext())
                        .load(Drawable.createFromStream(inputStream, null))
                        .apply(RequestOptions.circleCropTransform())
                        .into(imageView2);
                // The photo is decoded above, so its stream is done with.
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            } else {
                // A photo still loading for an earlier contact must not land over the default.
                com.bumptech.glide.Glide.with(imageView2.getContext()).clear(imageView2);
                imageView2.setImageResource(R.drawable.ic_avatar_default);
            }
            // A contact without a photo still shows its own name; only a null contact falls back
            // to the fixed name.
            String name = null;
            if (info != null) {
                name = info.name;
            } else {
                name = "Иван Иванов";
            }
            nameView.setText(name);
        }
        if ((dirtyFlags & 50L) != 0) {
            // Both null and -1 leave the icon showing whatever it had before.
            if (num != null && num.intValue() != -1) {
                iconView.setImageResource(num);
            }
        }
        if ((dirtyFlags & 32L) != 0) {
            actionButton.setOnClickListener(clickListener);
        }
    }

    /**
     * Local ids follow the registration order in executeBindings. A change is accepted only for
     * field id 0, and returning true schedules a rebind.
     */
    @Override
    public final boolean onFieldChange(int i, Object object, int i2) {
        switch (i) {
            case 0: {
                MutableLiveData list = (MutableLiveData) object;
                if (i2 == 0) {
                    synchronized (this) {
                        dirtyFlags |= 1L;
                    }
                    return true;
                }
                return false;
            }
            case 1: {
                MutableLiveData list = (MutableLiveData) object;
                return onIconChanged(i2);
            }
            case 2: {
                MutableLiveData list = (MutableLiveData) object;
                return onAvatarChanged(i2);
            }
        }
        return false;
    }

    /**
     * Bit 8 is in no mask, so this only stores the callback that onClick reads at click time.
     */
    @Override
    public final void setCallback(PreviewCallback callback) {
        this.callback = callback;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }

    /**
     * Bit 16 is in masks 49, 50 and 52, so all three LiveData of the new model are re-read and
     * re-registered.
     */
    @Override
    public final void setViewModel(PreviewViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    /**
     * Bit 2 reaches only mask 50, so only the icon is redrawn.
     */
    public final boolean onIconChanged(int flag) {
        if (flag == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles local id 2, the theme LiveData. Its bit 4 reaches only mask 52, so only the avatar
     * is redrawn.
     */
    public final boolean onAvatarChanged(int flag) {
        if (flag == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    /**
     * Rebinds every value; the initial-bind bit 32 stays clear, the click listener is already set.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 31L;
        }
        requestRebind();
    }

    /**
     * Variable 1 is the callback, 2 the view model, as notifyPropertyChanged reports them.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        if (variableId == 1) {
            setCallback((PreviewCallback) variable);
        } else if (variableId == 2) {
            setViewModel((PreviewViewModel) variable);
        } else {
            return false;
        }
        return true;
    }
}
