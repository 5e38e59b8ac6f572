/*
 * Follows a picked picture through the gallery setup. A green PNG is written to the cache and
 * chosen by answering the ACTION_PICK result that the menu's Gallery row starts. The green then
 * has to appear on the gallery screen and on the preview, even though WithPhoto gives Anna Lee a
 * blue photo. Colours are checked by drawing a view under NATIVE graphics mode and reading its
 * centre pixel. A second setup through the themes screen, with Boris included, then previews and
 * saves a bundled theme image.
 */
package com.rensavex.caller.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ImageView;
import app.binding.GalleryBindingImpl;
import app.binding.PreviewBindingImpl;
import caller.base.BaseFragment;
import com.elreza.caller.R;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import repository.ThemeRepository;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryFlowTest {
    @After
    public void reset() throws Exception {
        UiRobot.reset();
    }

    /**
     * Fully opaque, so a drawn pixel can equal it exactly.
     */
    static final int GREEN = 0xFF2E7D32;

    /** The colour a person sees in the middle of the view once its picture has loaded. */
    static int shownColour(ImageView view) throws InterruptedException {
        // Returns silently after 3 s if nothing loaded, in which case the drawing below fails.
        FlowRobot.waitFor(() -> view.getDrawable() != null);
        // The view must already be laid out; a width or height of 0 makes createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /** FlowRobot's contacts, Anna Lee with a blue photo. */
    public static final class WithPhoto extends FlowRobot.Contacts {
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the photo URI of contact 1, Anna Lee, is answered here; every other URI falls
            // back to the three plain contacts.
            if (!uri.getPath().endsWith("/1/photo")) return super.query(uri, projection, selection, args, order);
            Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.BLUE);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.PNG, 100, png);
            MatrixCursor cursor = new MatrixCursor(projection);
            // A single row holding the PNG bytes, under whatever projection the caller asked for.
            cursor.addRow(new Object[] {png.toByteArray()});
            return cursor;
        }
    }

    /**
     * Decodes a bundled drawable directly and takes its centre pixel, for comparison with what the
     * preview draws.
     */
    private static int centre(int drawable) {
        Bitmap bitmap = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable);
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void pickedImageIsShownOnTheGalleryScreenAndThePreviewUntilApplyEndsTheSetup() throws Exception {
        FlowRobot robot = new FlowRobot();
        // Registered after new FlowRobot(), so it replaces the plain provider under the same
        // authority.
        Robolectric.setupContentProvider(WithPhoto.class, ContactsContract.AUTHORITY);
        File picture = new File(robot.ui.activity.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(GREEN);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        robot.ui.openMenu();
        robot.ui.tap("Gallery");
        ShadowActivity.IntentForResult picker = shadowOf(robot.ui.activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());

        // Delivers the picker's answer as a file URI to the picked PNG, as a gallery app would.
        shadowOf(robot.ui.activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        FlowRobot.waitFor(() -> robot.ui.destination() == R.id.nav_gallery);
        // The gallery screen's binding gives the ImageView that shows the loaded picture.
        assertEquals(GREEN, shownColour(((GalleryBindingImpl) ((BaseFragment) robot.ui.screen()).binding).image));

        robot.ui.tap("Next");
        assertEquals(R.id.nav_buttons, robot.ui.destination());
        robot.tapItem(0);
        robot.ui.tap("Submit");
        robot.ui.tap("Anna Lee");
        robot.ui.tap("Done");
        assertEquals(R.id.nav_preview, robot.ui.destination());
        // The preview avatar shows the picked green picture and not Anna Lee's blue photo.
        assertEquals(GREEN, shownColour(((PreviewBindingImpl) ((BaseFragment) robot.ui.screen()).binding).avatarView));

        // The next setup, for a contact without a photo, previews and saves its own bundled theme.
        robot.ui.tap("Apply");
        robot.toContacts(4, 1);
        robot.ui.tap("Anna Lee");
        robot.ui.tap("Boris");
        robot.ui.tap("Done");
        PreviewBindingImpl preview = (PreviewBindingImpl) ((BaseFragment) robot.ui.screen()).binding;
        // A condition that is never true makes waitFor run its full 3 s, idling the looper so
        // image loads can finish.
        FlowRobot.waitFor(() -> false);
        // Index 4 in toContacts is the fifth theme, whose image theme_5 is shown on the avatar
        // view.
        assertEquals(centre(R.drawable.theme_5), shownColour(preview.avatarView));
        // Boris has no photo, so the contact photo view shows the default avatar.
        assertEquals(centre(R.drawable.ic_avatar_default), shownColour(preview.contactPhotoView));
        robot.ui.tap("Apply");
        // Applying stores theme_5 for contact id "2", which is Boris.
        assertEquals(R.drawable.theme_5, new ThemeRepository(robot.ui.activity).findByContactId("2").imageRes);
    }
}
