/*
 * Drives InputDialog inside a Robolectric activity. Typing updates a counter of what is left of a
 * width limit, and text past the limit turns the counter red. Tapping done with such text only
 * shows a toast and leaves the dialog open, while text within the limit goes to the listener and
 * closes the dialog.
 */
package com.talmevex.ticker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.talmevex.ticker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InputDialogTest {
    @Test
    public void countsWidthAndSubmitsOnlyWithinTheLimit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InputDialog dialog = new InputDialog(activity);
        String[] confirmed = new String[1];
        dialog.setListener((view, text) -> confirmed[0] = text);
        dialog.show();
        EditText input = dialog.findViewById(R.id.et_bubble_input);
        TextView count = dialog.findViewById(R.id.tv_show_count);

        input.setText("ab\u0e01\u0e02");
        // Two Latin and two Thai characters are expected to leave 30, while the 34 Thai characters
        // below take the count to -1, just past the limit.
        assertEquals("30", count.getText().toString());
        // new char[34] is 34 NUL characters, and replace turns each one into the same Thai
        // character.
        input.setText(new String(new char[34]).replace('\0', '\u0e01'));
        assertEquals("-1", count.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.red_e73a3d), count.getCurrentTextColor());
        dialog.findViewById(R.id.tv_action_done).performClick();
        assertEquals(activity.getString(R.string.over_text_limit), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        input.setText("Hello");
        dialog.findViewById(R.id.tv_action_done).performClick();
        assertEquals("Hello", confirmed[0]);
        assertFalse(dialog.isShowing());
    }
}
