/*
 * Covers the settings switch, whose choice must carry into a round, and the help screen reached
 * from two places.
 */
package com.devs.calculateme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.devs.calculateme.fragments.HelpFrag;
import com.devs.calculateme.fragments.HomeFrag;
import com.devs.calculateme.fragments.StartFrag;
import com.devs.calculateme.utils.AppSession;

import org.junit.Test;

public class SettingsHelpTest extends AppTest {

    @Test
    public void soundSwitchedOffIsSavedAndARoundPlaysNoSound() {
        click(R.id.iv_settings);
        Switch sound = (Switch) view(R.id.sw_sound);
        // With nothing saved yet, sound is on.
        assertTrue(sound.isChecked());
        // The toggle is saved at once through the switch's listener, without leaving the screen.
        sound.performClick();
        assertFalse(new AppSession(context).isEnableSound());
        activity.onBackPressed();
        idle();
        assertTrue(current() instanceof HomeFrag);

        startRound(R.id.btn_easy);
        answer(true);
        endRound();
        // With sound off, nothing reaches playback through a whole round.
        assertEquals(0, soundsPlayed);
    }

    @Test
    public void helpOpensFromHomeAndTheLevelScreenAndBackReturns() {
        click(R.id.iv_help);
        assertTrue(current() instanceof HelpFrag);
        // The help text is read from the first child of the layout's root view.
        TextView help = (TextView) ((ViewGroup) current().requireView()).getChildAt(0);
        assertTrue(help.getText().toString().contains("50 expressions"));
        activity.onBackPressed();
        idle();
        assertTrue(current() instanceof HomeFrag);

        click(R.id.btn_easy);
        click(R.id.iv_help);
        assertTrue(current() instanceof HelpFrag);
        // Back from help returns to the screen it was opened from, here the level screen.
        activity.onBackPressed();
        idle();
        assertTrue(current() instanceof StartFrag);
        assertEquals("Easy", text(R.id.tv_title));
    }
}
