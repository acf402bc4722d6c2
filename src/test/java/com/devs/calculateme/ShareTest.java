/*
 * Shares a best score through a dialog that lists the apps able to take plain text, from both the
 * score board and the result screen, and checks that nothing is sent offline. Setup registers two
 * such apps, so the list has a fixed length and order.
 */
package com.devs.calculateme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import com.devs.calculateme.utils.AppConstants;
import com.devs.calculateme.utils.AppSession;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends AppTest {

    /**
     * Host setup: two apps on the device take text/plain shares.
     */
    @Before
    public void installShareApps() {
        addShareApp("com.example.notes", "Notes");
        addShareApp("com.facebook.katana", "Facebook");
    }

    /**
     * Registers one activity answering ACTION_SEND with text/plain, which is how the share dialog
     * finds it.
     */
    private void addShareApp(String packageName, String label) {
        ResolveInfo info = new ResolveInfo();
        info.nonLocalizedLabel = label;
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Share";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
    }

    /**
     * Opens the score board's share dialog for the medium score.
     */
    private AlertDialog shareMediumScore() {
        new AppSession(context).setScore("300,01-Dec-2026 10:00:00", AppConstants.MODE_MEDIUM);
        click(R.id.btn_score);
        click(R.id.iv_share_medium);
        AlertDialog dialog = latestDialog();
        // One row per registered app.
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        return dialog;
    }

    private void pick(AlertDialog dialog, int row) {
        shadowOf(dialog).clickOnItem(row);
        idle();
    }

    @Test
    public void scoreBoardShareSendsTheScoreToThePickedApp() {
        // Row 0 is the first app registered, and the intent is aimed straight at its package.
        pick(shareMediumScore(), 0);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.notes", sent.getPackage());
        assertEquals("300 (Medium) is my best score, Play Calculate Me to beat my score,\nhttps://example.com/calculateme",
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void facebookGetsTheResultThroughItsShareDialog() {
        startRound(R.id.btn_easy);
        endRound();
        // On the result screen this id opens the share dialog; row 1 picks the second app.
        click(R.id.iv_help);
        pick(latestDialog(), 1);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.katana", sent.getPackage());
        // The text differs from the other app's: a full stop instead of a comma, and a different
        // link after the line break.
        assertEquals("0 (Easy) is my best score, Play Calculate Me to beat my score.\nhttps://example.com/calculateme/more-apps",
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void offlinePickSharesNothing() {
        AlertDialog dialog = shareMediumScore();
        // The connection drops after the dialog is open, so the check happens at the pick.
        setOnline(false);
        pick(dialog, 0);
        assertEquals(context.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        // Only the error toast appears; no activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
