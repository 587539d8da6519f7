/*
 * Hosts StoreHomeFragment in a bare AppCompatActivity and waits for its list to show two free sets
 * from the sticker server, with Dogs first and the ad frame visible. commitNow attaches the
 * fragment synchronously, so getView() is ready on the next line. TestHost.setUp runs in the test
 * body because the class has no @Before.
 */
package com.talmevex.ticker.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talmevex.ticker.R;
import com.talmevex.ticker.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StoreHomeFragmentTest {
    @Test
    public void listsTheFreeSetsWithTheAdFrameShown() throws Exception {
        TestHost.setUp();
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        StoreHomeFragment home = new StoreHomeFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        RecyclerView list = home.getView().findViewById(R.id.sticker_set_recycler_view);
        TestHost.waitFor(() -> list.getChildCount() == 2);
        assertEquals("Dogs", ((TextView) list.getChildAt(0).findViewById(R.id.text_title)).getText().toString());
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.frame_ads).getVisibility());
        // Destroyed here because the class has no @After.
        host.pause().stop().destroy();
    }
}
