/*
 * Base for the app's Robolectric tests. startApp launches the activity named by the launcher
 * intent and runs the main looper until home shows; the helpers then read and tap views of
 * whichever fragment is in R.id.container. Each tap idles the looper, so committed fragment
 * transactions take effect before the next check, and the timed helpers move the looper clock past
 * the app's delays. The sound count and the saved network info are the only state kept between
 * calls.
 */
package com.devs.calculateme;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.devs.calculateme.activity.MainActivity;
import com.devs.calculateme.fragments.PlayGroundFrag;
import com.devs.calculateme.utils.Expression;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * Starts the app from its launcher activity, as the device does, and drives its screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Context context;
    protected MainActivity activity;
    /**
     * Raised by the media player event set up in startApp, so it counts each sound that reaches
     * playback in the current test.
     */
    protected int soundsPlayed;
    private NetworkInfo network;

    @Before
    public void startApp() throws Exception {
        // Host setup: a device that can play the app's sounds; each one counts once it is playing.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            // A 100 ms clip with no preparation delay; the event 1 ms in marks it as playing.
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(100, 0);
            info.scheduleEventAtOffset(1, (player, shadow) -> soundsPlayed++);
            return info;
        });
        context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the manifest's launcher entry rather than being named here, so the
        // test starts whatever activity the device would.
        Class<? extends MainActivity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(MainActivity.class);
        activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the commit of the home fragment queued in onCreate.
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Counts every fragment the manager holds, not only the one in the container, so screens left
     * behind show up.
     */
    protected int shownFragments() {
        return activity.getSupportFragmentManager().getFragments().size();
    }

    protected View view(int id) {
        return current().requireView().findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected void click(int id) {
        view(id).performClick();
        idle();
    }

    /**
     * From home through the level screen into a round of the given mode.
     */
    protected void startRound(int levelButton) {
        click(levelButton);
        click(R.id.btn_play);
        // The round appears only after a delay, so the clock is moved 600 ms before checking.
        idleFor(600);
        assertTrue(current() instanceof PlayGroundFrag);
    }

    /**
     * Taps the button that shows the value of the expression on screen.
     */
    protected void answer(boolean right) {
        // The correct value is worked out from the expression on screen; with right false, the
        // first button showing any other value is tapped.
        String value = String.valueOf(Expression.evaluate(text(R.id.tv_expression)));
        for (int id : new int[]{R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4}) {
            if (text(id).equals(value) == right) {
                click(id);
                idleFor(600);
                return;
            }
        }
        throw new AssertionError("no button for " + value);
    }

    /**
     * A wrong answer, then "Cancel" in the offer: the result screen, counted up.
     */
    protected void endRound() {
        // The offer dialog opens 1.5 s after the wrong answer, and the result screen 3 s after
        // Cancel.
        answer(false);
        idleFor(1500);
        press(latestDialog(), AlertDialog.BUTTON_NEUTRAL);
        idleFor(3000);
    }

    protected void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    protected AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Host setup: the device's connection goes down or comes back.
     */
    protected void setOnline(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The first real network info is kept so that going online again can restore it; null
        // makes Utilities.isNetworkAvailable report no connection.
        if (network == null) {
            network = connectivity.getActiveNetworkInfo();
        }
        shadowOf(connectivity).setActiveNetworkInfo(online ? network : null);
    }
}
