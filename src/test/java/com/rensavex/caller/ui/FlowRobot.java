package com.rensavex.caller.ui;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.role.RoleManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.elreza.caller.R;
import com.rensavex.caller.ui.main.MainActivity;
import di.AppContainer;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

/** Starts the app as the launcher does (all granted, three device contacts) and taps views by their text. */
final class FlowRobot {
    final MainActivity activity;

    FlowRobot() throws Exception {
        for (String name : new String[] {"instance", "appContext"}) {
            Field field = AppContainer.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_DIALER);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> screen() != null && destination() == R.id.nav_themes);
    }

    /** The device's contacts provider: three contacts, none with a photo. */
    public static final class Contacts extends ContentProvider {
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

    /** Runs the main looper (and waits for background work such as timers, filters, image loads) until done. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (i >= 4 && done.getAsBoolean()) return;
            Thread.sleep(10);
        }
    }

    Fragment screen() {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    int destination() {
        return NavHostFragment.findNavController(screen()).getCurrentDestination().getId();
    }

    View find(String text) {
        return find(screen().requireView(), text);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the clickable view around this text (a row, a button). */
    void tap(String text) throws InterruptedException {
        click(find(text));
    }

    /** Taps the item at this position of the screen's list. */
    void tapItem(int position) throws InterruptedException {
        View item = list().getChildAt(position);
        while (!item.isClickable()) item = ((ViewGroup) item).getChildAt(0);
        click(item);
    }

    private static void click(View view) throws InterruptedException {
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        waitFor(() -> true);
    }

    RecyclerView list() {
        return list(screen().requireView());
    }

    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** From the themes screen: picks a theme and a button style, reaching the contacts screen. */
    FlowRobot toContacts(int theme, int buttons) throws InterruptedException {
        tapItem(theme);
        tap("Continue");
        tapItem(buttons);
        tap("Submit");
        return this;
    }
}
