package com.rensavex.caller.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ButtonsBindingImpl;
import app.binding.ThemesBinding2;

import com.elreza.caller.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rensavex.caller.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ThemesButtonsTest {

    /** Taps a row and returns its image as shown afterwards. */
    private static RoundedImageView tap(RecyclerView list, int position) {
        list.getChildAt(position).performClick();
        ShadowLooper.idleMainLooper();
        View row = list.getChildAt(position);
        return row instanceof RoundedImageView ? (RoundedImageView) row : row.findViewById(R.id.rivTheme);
    }

    @Test
    public void pickAThemeAndAButtonStyleThenTheContactsScreen() throws Exception {
        UiRobot robot = new UiRobot(true);
        MainActivity activity = robot.activity;
        ThemesBinding2 themes = (ThemesBinding2) robot.screen().binding;
        assertEquals(6, themes.recyclerView.getAdapter().getItemCount());
        assertFalse(themes.continueButton.isEnabled());
        int white = activity.getColor(R.color.white);
        tap(themes.recyclerView, 1);
        RoundedImageView picked = tap(themes.recyclerView, 1);
        assertEquals(white, picked.getBorderColor());
        assertEquals(activity.getColor(R.color.black_10),
                ((RoundedImageView) themes.recyclerView.getChildAt(0).findViewById(R.id.rivTheme)).getBorderColor());
        assertTrue(themes.continueButton.isEnabled());

        themes.continueButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Call buttons", robot.title());
        ButtonsBindingImpl buttons = (ButtonsBindingImpl) robot.screen().binding;
        assertFalse(buttons.submitButton.isEnabled());
        assertEquals(white, tap(buttons.recyclerView, 2).getBorderColor());
        assertTrue(buttons.submitButton.isEnabled());

        buttons.submitButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.nav_contacts, robot.destination());
        assertEquals("Contacts", robot.title());
    }
}
