/*
 * Reaches the contacts screen through FlowRobot, which supplies three contacts with no photos, by
 * picking theme 0 and button style 0. The test then checks, in turn, the rows, the search filter,
 * the select-all toggle and a single row tap. Done is disabled while nothing is checked and leads
 * to the preview screen. The tall h1000dp screen keeps all three rows attached to the
 * RecyclerView, which matters because rows() reads only attached children.
 */
package com.rensavex.caller.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import com.elreza.caller.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ContactsScreenTest {
    @After
    public void reset() throws Exception {
        UiRobot.reset();
    }


    /** Each row as a person reads it: initials, name, and [x] when checked. */
    static String rows(FlowRobot robot) {
        // The avatar shows initials: "Anna Lee" gives "AL" and "Boris" gives "B".
        StringBuilder rows = new StringBuilder();
        RecyclerView list = robot.list();
        // Only attached children are read, so a row scrolled off screen would be missing from the
        // result.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.append(((TextView) row.findViewById(R.id.tv_avatar)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.tv_title)).getText())
                    .append(((CheckBox) row.findViewById(R.id.cb_checked)).isChecked() ? " [x]\n" : "\n");
        }
        return rows.toString();
    }

    @Test
    public void rowsSearchSelectAllAndDone() throws Exception {
        FlowRobot robot = new FlowRobot().toContacts(0, 0);
        assertEquals(R.id.nav_contacts, robot.ui.destination());
        assertEquals("AL Anna Lee\nB Boris\nCM Carl Moe\n", rows(robot));
        View done = robot.ui.find("Done");
        // Done starts disabled because no contact is checked yet.
        assertFalse(done.isEnabled());

        SearchView search = robot.ui.screen().requireView().findViewById(R.id.sv_search);
        search.performClick();
        ((TextView) search.findViewById(R.id.search_src_text)).setText("MO");
        // Filtering finishes off the main thread, so the test waits for the child count rather
        // than reading rows at once.
        FlowRobot.waitFor(() -> robot.list().getChildCount() == 1);
        assertEquals("CM Carl Moe\n", rows(robot));
        // The close button first clears the query, then closes the search view.
        search.findViewById(R.id.search_close_btn).performClick();
        search.findViewById(R.id.search_close_btn).performClick();
        FlowRobot.waitFor(() -> robot.list().getChildCount() == 3);
        assertEquals("AL Anna Lee\nB Boris\nCM Carl Moe\n", rows(robot));
        // After the second click the search view is collapsed to its icon again.
        assertTrue(search.isIconified());

        robot.ui.tap("Select all");
        assertEquals("AL Anna Lee [x]\nB Boris [x]\nCM Carl Moe [x]\n", rows(robot));
        assertTrue(done.isEnabled());
        // A second tap on Select all unchecks every row, which disables Done again.
        robot.ui.tap("Select all");
        assertEquals("AL Anna Lee\nB Boris\nCM Carl Moe\n", rows(robot));
        assertFalse(done.isEnabled());

        // Tapping a name checks just that row, which is enough to enable Done.
        robot.ui.tap("Boris");
        assertEquals("AL Anna Lee\nB Boris [x]\nCM Carl Moe\n", rows(robot));
        assertTrue(done.isEnabled());
        robot.ui.tap("Done");
        assertEquals(R.id.nav_preview, robot.ui.destination());
    }
}
