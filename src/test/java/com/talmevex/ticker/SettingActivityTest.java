/*
 * Drives SettingActivity's draggable list of downloaded sticker sets. setUp installs two sets and
 * saves them as Dogs then Cats in the "downloaded" preference, which is the single source of both
 * the list and the read-back checks. One test deletes a set through the confirmation dialog. The
 * other moves a row and checks that destroying the activity writes the new order back.
 */
package com.talmevex.ticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.shared.preferences.helper.PreferenceHelper;
import com.woxthebox.draglistview.DragItemAdapter;
import com.woxthebox.draglistview.DragListView;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private File dogIcon;
    private File catIcon;

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        dogIcon = TestHost.installSet("dogs", "dog1.png");
        catIcon = TestHost.installSet("cats", "cat1.png");
        PreferenceHelper.putString("downloaded", new JSONArray()
                .put(new JSONObject().put("title", "Dogs").put("icon", dogIcon.getAbsolutePath()))
                .put(new JSONObject().put("title", "Cats").put("icon", catIcon.getAbsolutePath())).toString());
    }

    /**
     * Reads the title shown in a row view, so it works only for rows currently laid out as
     * children.
     */
    private static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.text_sticker_name)).getText().toString();
    }

    /**
     * Parses the saved JSON array afresh, so each call sees what the activity last wrote.
     */
    private static String savedTitle(int index) throws Exception {
        return new JSONArray(PreferenceHelper.getString("downloaded", "")).getJSONObject(index).getString("title");
    }

    @Test
    public void listsTheSetsAndDeletesOneAfterAsking() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        RecyclerView list = ((DragListView) settings.findViewById(R.id.draggable_list_view)).getRecyclerView();
        assertEquals(2, list.getChildCount());
        assertEquals("Dogs", title(list, 0));
        assertEquals("Cats", title(list, 1));
        ImageView icon = list.getChildAt(0).findViewById(R.id.image_icon);
        // Row icons load asynchronously, and the loading waits before the delete.
        TestHost.waitFor(() -> icon.getDrawable() != null);

        // Deleting the first row, Dogs, first shows a confirmation dialog, and only the positive
        // button deletes.
        list.getChildAt(0).findViewById(R.id.button_delete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(settings.getString(R.string.confirm_delete_sticker), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The whole set directory, the icon's parent, is removed, while the other set stays on
        // disk.
        assertFalse(dogIcon.getParentFile().exists());
        assertTrue(catIcon.exists());
        // The saved list and the shown list both drop to the single Cats entry.
        assertEquals(1, new JSONArray(PreferenceHelper.getString("downloaded", "")).length());
        assertEquals("Cats", savedTitle(0));
        assertEquals(1, list.getChildCount());
        assertEquals("Cats", title(list, 0));
    }

    @Test
    public void theOrderAsItStandsIsSavedOnDestroy() throws Exception {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        DragListView dragList = controller.get().findViewById(R.id.draggable_list_view);
        ((DragItemAdapter<?, ?>) dragList.getAdapter()).changeItemPosition(0, 1);
        // The order is written only when the activity is destroyed, so the moved order is read
        // back only after destroy.
        controller.pause().stop().destroy();
        assertEquals("Cats", savedTitle(0));
        // Moving row 0 to position 1 swaps the two, giving Cats then Dogs.
        assertEquals("Dogs", savedTitle(1));
    }
}
