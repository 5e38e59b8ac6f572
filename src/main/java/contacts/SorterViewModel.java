/*
 * Reads the device's contacts through the ContentResolver. load publishes the whole list to the
 * contacts LiveData, and getContact looks up one contact by id. Both share PROJECTION and read,
 * which turns the current cursor row into a ContactInfo.
 */
package contacts;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import app.ui.SystemUtils;
import model.ContactInfo;

/**
 * The device's contacts (ContactsContract), sorted by display name. Without READ_CONTACTS the
 * list is empty.
 */
public class SorterViewModel {
    /**
     * read takes columns by position, so this order (id, name, photo) must stay in step with read.
     */
    private static final String[] PROJECTION = {
            ContactsContract.Contacts._ID,
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.Contacts.PHOTO_URI
    };

    public final Context context;
    public final MutableLiveData<List<ContactInfo>> contacts = new MutableLiveData<>();

    public SorterViewModel(Context context) {
        this.context = context;
    }

    /**
     * Reads all contacts into contacts. Must run on the main thread.
     */
    public void load() {
        List<ContactInfo> list = new ArrayList<>();
        // Without the permission, nothing is queried.
        if (SystemUtils.isPermissionGranted(context, Manifest.permission.READ_CONTACTS)) {
            Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, PROJECTION,
                    null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        list.add(read(cursor));
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        // An empty list is still published when permission is missing or the cursor is null, so
        // observers see it replace any earlier list. setValue is why this must be called on the
        // main thread.
        contacts.setValue(list);
    }

    /**
     * The contact with this id; a contact that is not found (or unreadable) comes back with the
     * id alone.
     */
    public ContactInfo getContact(String id) {
        if (SystemUtils.isPermissionGranted(context, Manifest.permission.READ_CONTACTS)) {
            Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, PROJECTION,
                    ContactsContract.Contacts._ID + " = ?", new String[]{id}, null);
            if (cursor != null) {
                try {
                    // Only the first row is used.
                    if (cursor.moveToFirst()) {
                        return read(cursor);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return new ContactInfo(id, null, null);
    }

    private static ContactInfo read(Cursor cursor) {
        // A numeric _ID of 42 becomes "42". The name and photo come back as null when those
        // columns are empty.
        return new ContactInfo(String.valueOf(cursor.getLong(0)), cursor.getString(1), cursor.getString(2));
    }
}
