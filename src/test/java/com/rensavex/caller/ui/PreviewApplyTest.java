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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import repository.ThemeRepository;

@RunWith(RobolectricTestRunner.class)
public class PreviewApplyTest {

    static int shown(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void previewShowsTheChoicesAndApplySavesTheThemeForEachChosenContact() throws Exception {
        FlowRobot robot = new FlowRobot().toContacts(1, 2);
        robot.tap("Boris");
        robot.tap("Carl Moe");
        robot.tap("Done");
        assertEquals(R.id.nav_preview, robot.destination());
        PreviewBindingImpl preview = (PreviewBindingImpl) ((BaseFragment) robot.screen()).binding;
        assertEquals(R.drawable.theme_2, shown(preview.avatarView));
        assertEquals(R.drawable.ic_avatar_default, shown(preview.contactPhotoView));
        assertEquals("Boris", preview.nameView.getText().toString());
        assertEquals(R.drawable.buttons_3, shown(preview.iconView));

        robot.tap("Apply");
        assertEquals(R.id.nav_themes, robot.destination());
        ThemeRepository saved = new ThemeRepository(robot.activity);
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
        robot.tap("Anna Lee");
        robot.tap("Done");
        shadowOf(robot.activity.getSystemService(RoleManager.class)).removeHeldRole(RoleManager.ROLE_DIALER);
        robot.tap("Apply");
        ShadowActivity.IntentForResult request = shadowOf(robot.activity).getNextStartedActivityForResult();
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, request.intent.getAction());
        assertNull(new ThemeRepository(robot.activity).findByContactId("1"));

        shadowOf(robot.activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        FlowRobot.waitFor(() -> true);
        assertEquals(R.drawable.theme_1, new ThemeRepository(robot.activity).findByContactId("1").imageRes);
        assertEquals(R.id.nav_themes, robot.destination());
    }
}
