/*
 * Robolectric tests of the saved-themes screen, a pager with one page per saved theme whose title
 * follows the page shown. Edits to a page, made through the buttons or themes screen or by picking
 * an image, are held until Apply merges them into that saved theme and disables Apply again;
 * leaving with back keeps the stored list as it was. A contacts provider that serves photo files
 * checks that every descriptor the screen opens gets closed. secondPage and
 * editSecondThemesButtons build the starting states the tests share.
 */
package com.rensavex.caller.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.recyclerview.widget.RecyclerView;
import com.elreza.caller.R;
import di.AppContainer;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import model.ContactInfo;
import model.ThemeItem;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import repository.ThemeRepository;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ThemesSavedScreenTest {
    @After
    public void tearDown() throws Exception {
        UiRobot.reset();
    }

    /**
     * Saves a theme with the given image and buttons for one contact named "Contact " plus the id,
     * straight through the repository.
     */
    private static void save(int image, int buttons, String contactId) {
        ThemeItem theme = new ThemeItem(image, false);
        theme.buttonImage = buttons;
        theme.contacts.add(new ContactInfo(contactId, "Contact " + contactId, null));
        AppContainer.getThemeRepository().save(theme);
    }

    /** Two saved themes, the saved-themes screen opened from the menu and paged to the second. */
    private static UiRobot secondPage() throws Exception {
        // The no-argument UiRobot grants every permission before starting.
        UiRobot robot = new UiRobot();
        save(R.drawable.theme_1, R.drawable.buttons_1, "1");
        save(R.drawable.theme_2, R.drawable.buttons_2, "2");
        robot.openMenu().tap("Saved themes");
        assertEquals(R.id.nav_themes_saved, robot.destination());
        // The first RecyclerView found depth-first in the screen is the pager.
        RecyclerView pager = first(robot.screen().requireView(), RecyclerView.class);
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals("Saved theme 1", robot.title());
        // Idling after the scroll lets the page change reach the title.
        pager.scrollToPosition(1);
        UiRobot.idle();
        assertEquals("Saved theme 2", robot.title());
        return robot;
    }

    /**
     * Depth-first, pre-order: returns the view itself when it matches, else the first match among
     * its descendants, or null when none is of that type.
     */
    private static <T> T first(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Buttons row → the buttons screen: picks the third style and goes back. */
    private static UiRobot editSecondThemesButtons() throws Exception {
        UiRobot robot = secondPage();
        robot.tap("Buttons");
        assertEquals(R.id.nav_buttons, robot.destination());
        // Position 2 is the style later stored as buttons_3; the first Button in the screen then
        // sends the choice back, and callers check the app is on the saved-themes screen again.
        first(robot.screen().requireView(), RecyclerView.class).findViewHolderForAdapterPosition(2).itemView.performClick();
        UiRobot.idle();
        first(robot.screen().requireView(), Button.class).performClick();
        UiRobot.idle();
        return robot;
    }

    /** FlowRobot's contacts, each with a display photo served from a file; it keeps what it opened. */
    public static final class WithPhotos extends FlowRobot.Contacts {
        static final List<ParcelFileDescriptor> opened = new ArrayList<>();

        /**
         * Each open rewrites the same 8x8 PNG in the cache directory and records a read-only
         * descriptor, so the test can check every one was closed.
         */
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File photo = new File(getContext().getCacheDir(), "photo.png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                // openFile may only throw FileNotFoundException, so a write failure is rethrown as
                // one.
                throw new FileNotFoundException(e.getMessage());
            }
            opened.add(ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY));
            return opened.get(opened.size() - 1);
        }
    }

    @Test
    public void eachRowsContactPhotoIsClosedOnceShown() throws Exception {
        // The list is static and would otherwise keep descriptors from an earlier test.
        WithPhotos.opened.clear();
        Robolectric.setupContentProvider(WithPhotos.class, ContactsContract.AUTHORITY);
        secondPage();
        assertFalse(WithPhotos.opened.isEmpty());
        // A closed descriptor's FileDescriptor is no longer valid.
        for (ParcelFileDescriptor photo : WithPhotos.opened) assertFalse(photo.getFileDescriptor().valid());
    }

    @Test
    public void anEditOfTheSecondThemeIsMergedAndSavedOnApply() throws Exception {
        UiRobot robot = editSecondThemesButtons();
        assertEquals(R.id.nav_themes_saved, robot.destination());
        assertEquals("Saved theme 2", robot.title());
        assertTrue(robot.find("Apply").isEnabled());

        robot.tap("Apply");
        List<ThemeItem> saved = AppContainer.getThemeRepository().getSavedThemes();
        // Apply changes only the second saved theme: it takes the new buttons and keeps its image
        // and contact, while the first is untouched.
        assertEquals(R.drawable.buttons_1, (int) saved.get(0).buttonImage);
        assertEquals(R.drawable.buttons_3, (int) saved.get(1).buttonImage);
        assertEquals(R.drawable.theme_2, saved.get(1).imageRes);
        assertEquals("2", saved.get(1).contacts.get(0).id);
        assertFalse(robot.find("Apply").isEnabled());
    }

    @Test
    public void backLeavesWithTheSavedListUnchangedWhenNothingWasApplied() throws Exception {
        UiRobot robot = editSecondThemesButtons();
        robot.activity.onBackPressed();
        UiRobot.idle();
        assertEquals(R.id.nav_menu, robot.destination());
        ThemeRepository repository = AppContainer.getThemeRepository();
        // Both the stored list and the repository's settings value still hold the second theme's
        // original buttons.
        assertEquals(R.drawable.buttons_2, (int) repository.getSavedThemes().get(1).buttonImage);
        assertEquals(R.drawable.buttons_2, (int) repository.settings.getValue().get(1).buttonImage);
    }

    @Test
    public void aPickedImageIsMergedAndABundledThemeBeatsIt() throws Exception {
        UiRobot robot = secondPage();
        robot.tap("Image");
        ShadowActivity shadow = shadowOf(robot.activity);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        // The image picker's result is delivered by hand as a content URI; that alone enables
        // Apply.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/7")));
        UiRobot.idle();
        assertTrue(robot.find("Apply").isEnabled());

        robot.tap("Theme");
        assertEquals(R.id.nav_themes, robot.destination());
        // Choosing the bundled theme at position 2 afterwards replaces the picked image: the saved
        // theme ends with theme_3, type 1 and no image URL, while its buttons and contact stay.
        first(robot.screen().requireView(), RecyclerView.class).findViewHolderForAdapterPosition(2).itemView.performClick();
        UiRobot.idle();
        robot.tap("Continue");
        assertEquals(R.id.nav_themes_saved, robot.destination());
        robot.tap("Apply");
        ThemeItem saved = AppContainer.getThemeRepository().getSavedThemes().get(1);
        assertEquals(1, saved.type);
        assertEquals(R.drawable.theme_3, saved.imageRes);
        assertNull(saved.imageUrl);
        assertEquals(R.drawable.buttons_2, (int) saved.buttonImage);
        assertEquals("2", saved.contacts.get(0).id);
    }
}
