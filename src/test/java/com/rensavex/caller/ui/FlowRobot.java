package com.rensavex.caller.ui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;

/** UiRobot on a device with three contacts; waits for background work (filters, image loads); taps list items. */
final class FlowRobot {
    final UiRobot ui;

    FlowRobot() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ui = new UiRobot();
    }

    /** The device's contacts provider: three contacts, none with a photo. */
    public static class Contacts extends ContentProvider {
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getPathSegments().size() == 1) {
                cursor.addRow(new Object[] {1L, "Anna Lee", null});
                cursor.addRow(new Object[] {2L, "Boris", null});
                cursor.addRow(new Object[] {3L, "Carl Moe", null});
            }
            return cursor;
        }
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Runs the main looper, giving background threads time, until done (3 s at most). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            UiRobot.idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
    }

    RecyclerView list() {
        return list(ui.screen().requireView());
    }

    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the item at this position of the screen's list. */
    void tapItem(int position) {
        View item = list().getChildAt(position);
        while (!item.isClickable()) item = ((ViewGroup) item).getChildAt(0);
        item.performClick();
        UiRobot.idle();
    }

    /** From the themes screen: picks a theme and a button style, reaching the contacts screen. */
    FlowRobot toContacts(int theme, int buttons) {
        tapItem(theme);
        ui.tap("Continue");
        tapItem(buttons);
        ui.tap("Submit");
        return this;
    }
}
