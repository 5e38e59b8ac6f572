package com.rensavex.caller.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.widget.ImageView;
import app.binding.GalleryBindingImpl;
import app.binding.PreviewBindingImpl;
import caller.base.BaseFragment;
import com.elreza.caller.R;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryFlowTest {
    @After
    public void reset() throws Exception {
        UiRobot.reset();
    }

    static final int GREEN = 0xFF2E7D32;

    /** The colour a person sees in the middle of the view once its picture has loaded. */
    static int shownColour(ImageView view) throws InterruptedException {
        FlowRobot.waitFor(() -> view.getDrawable() != null);
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    public void pickedImageIsShownOnTheGalleryScreenAndThenOnThePreview() throws Exception {
        FlowRobot robot = new FlowRobot();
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

        shadowOf(robot.ui.activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        FlowRobot.waitFor(() -> robot.ui.destination() == R.id.nav_gallery);
        assertEquals(GREEN, shownColour(((GalleryBindingImpl) ((BaseFragment) robot.ui.screen()).binding).image));

        robot.ui.tap("Next");
        assertEquals(R.id.nav_buttons, robot.ui.destination());
        robot.tapItem(0);
        robot.ui.tap("Submit");
        robot.ui.tap("Anna Lee");
        robot.ui.tap("Done");
        assertEquals(R.id.nav_preview, robot.ui.destination());
        assertEquals(GREEN, shownColour(((PreviewBindingImpl) ((BaseFragment) robot.ui.screen()).binding).avatarView));
    }
}
