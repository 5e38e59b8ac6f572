package lookup;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;

import androidx.lifecycle.LiveData;

import app.ui.SystemUtils;
import app.ui.themes.ThemesViewModel;
import buttons.SettingsViewModel;
import di.AppContainer;
import model.ContactCard;
import model.ContactInfo;
import model.ThemeItem;

/**
 * The contact that owns a phone number, with the theme saved for that contact or else the app's
 * default theme (the first bundled one, with the first bundled button style). An unknown number
 * gives a contact with id "empty" named by the number.
 */
public class ContactLookup extends LiveData<ContactCard> {
    private static final String[] PROJECTION = {PhoneLookup._ID, PhoneLookup.DISPLAY_NAME, PhoneLookup.PHOTO_URI};

    public ContactLookup(Context context, String number) {
        super(find(context, number));
    }

    private static ContactCard find(Context context, String number) {
        ContactInfo contact = null;
        if (SystemUtils.isPermissionGranted(context, Manifest.permission.READ_CONTACTS)) {
            Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            Cursor cursor = context.getContentResolver().query(uri, PROJECTION, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        contact = new ContactInfo(String.valueOf(cursor.getLong(0)), cursor.getString(1), cursor.getString(2));
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        ThemeItem theme = null;
        if (contact == null) {
            contact = new ContactInfo("empty", number, null);
        } else {
            theme = AppContainer.themeRepository().findByContactId(contact.id);
        }
        if (theme == null) {
            theme = new ThemesViewModel().themes.getValue().get(0);
            theme.buttonImage = new SettingsViewModel().items.getValue().get(0);
        }
        return new ContactCard(theme, contact);
    }
}
