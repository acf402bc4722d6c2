/*
 * Checks the screen the launcher opens and what Back does there.
 */
package com.devs.calculateme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.devs.calculateme.fragments.HomeFrag;

import org.junit.Test;

public class AppStartTest extends AppTest {

    @Test
    public void launcherShowsHomeScreen() {
        assertTrue(context instanceof MyApplication);
        assertTrue(current() instanceof HomeFrag);
        assertEquals("Easy", text(R.id.btn_easy));
        assertEquals("Medium", text(R.id.btn_medium));
        assertEquals("Hard", text(R.id.btn_hard));
        assertEquals("Score Board", text(R.id.btn_score));
        assertEquals(View.VISIBLE, view(R.id.iv_settings).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.iv_help).getVisibility());
        // Setup leaves the activity resumed, and MainActivity.onResume calls
        // MyApplication.activityResumed.
        assertTrue(MyApplication.isAppVisible());
    }

    @Test
    public void backOnHomeClosesTheApp() {
        // Home was added without a back stack entry and is not a PlayGroundFrag, so Back falls to
        // the default handling, which finishes the activity; MainActivity then skips its extra
        // remove.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
