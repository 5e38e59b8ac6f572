/*
 * Robolectric tests of the preview screen reached from the contacts step and of its Apply button,
 * which stores a theme for each chosen contact through ThemeRepository and returns to the themes
 * screen. When the dialer role is not held, Apply starts the role request first and saves only
 * once its result comes back.
 */
package com.rensavex.caller.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.role.RoleManager;
import android.widget.ImageView;
import app.binding.PreviewBindingImpl;
import caller.base.BaseFragment;
import com.elreza.caller.R;
import model.ThemeItem;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import repository.ThemeRepository;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class PreviewApplyTest {
    /**
     * UiRobot.reset nulls AppContainer's static fields and resets RxJava's plugins, so no state
     * from this test carries into the next.
     */
    @After
    public void reset() throws Exception {
        UiRobot.reset();
    }


    /**
     * The drawable resource a view shows, read from Robolectric's shadow of its drawable.
     */
    static int shown(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void previewShowsTheChoicesAndApplySavesTheThemeForEachChosenContact() throws Exception {
        // toContacts(1, 2) leads to a preview with theme_2 and buttons_3; the name shown is that
        // of the first contact tapped.
        FlowRobot robot = new FlowRobot().toContacts(1, 2);
        robot.ui.tap("Boris");
        robot.ui.tap("Carl Moe");
        robot.ui.tap("Done");
        assertEquals(R.id.nav_preview, robot.ui.destination());
        PreviewBindingImpl preview = (PreviewBindingImpl) ((BaseFragment) robot.ui.screen()).binding;
        assertEquals(R.drawable.theme_2, shown(preview.avatarView));
        assertEquals(R.drawable.ic_avatar_default, shown(preview.contactPhotoView));
        assertEquals("Boris", preview.nameView.getText().toString());
        assertEquals(R.drawable.buttons_3, shown(preview.iconView));

        robot.ui.tap("Apply");
        assertEquals(R.id.nav_themes, robot.ui.destination());
        // A fresh repository on the activity reads back what Apply stored.
        ThemeRepository saved = new ThemeRepository(robot.ui.activity);
        // Each chosen contact, ids 2 and 3, gets its own record, and every record lists both
        // contacts in the order they were tapped; the untapped contact 1 gets none.
        for (String contactId : new String[] {"2", "3"}) {
            ThemeItem theme = saved.findByContactId(contactId);
            assertEquals(1, theme.type);
            assertEquals(R.drawable.theme_2, theme.imageRes);
            assertEquals(R.drawable.buttons_3, (int) theme.buttonImage);
            assertEquals("Boris", theme.contacts.get(0).name);
            assertEquals("Carl Moe", theme.contacts.get(1).name);
        }
        assertNull(saved.findByContactId("1"));
    }

    @Test
    public void applyAsksForThePhoneRoleFirstAndSavesOnceAnswered() throws Exception {
        FlowRobot robot = new FlowRobot().toContacts(0, 0);
        robot.ui.tap("Anna Lee");
        robot.ui.tap("Done");
        // Taking the role away makes Apply ask for it instead of saving.
        shadowOf(robot.ui.activity.getSystemService(RoleManager.class)).removeHeldRole(RoleManager.ROLE_DIALER);
        robot.ui.tap("Apply");
        ShadowActivity.IntentForResult request = shadowOf(robot.ui.activity).getNextStartedActivityForResult();
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, request.intent.getAction());
        assertNull(new ThemeRepository(robot.ui.activity).findByContactId("1"));

        // The result is RESULT_OK while the role is still not held, and the save goes ahead on
        // that result.
        shadowOf(robot.ui.activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        UiRobot.idle();
        assertEquals(R.drawable.theme_1, new ThemeRepository(robot.ui.activity).findByContactId("1").imageRes);
        assertEquals(R.id.nav_themes, robot.ui.destination());
    }
}
