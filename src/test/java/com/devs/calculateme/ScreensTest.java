/*
 * Walks through the screens that lead into and out of a round: the level screen, the score board,
 * the result screen's message and the ways back to home.
 */
package com.devs.calculateme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.devs.calculateme.fragments.HomeFrag;
import com.devs.calculateme.fragments.PlayGroundFrag;
import com.devs.calculateme.fragments.StartFrag;
import com.devs.calculateme.utils.AppConstants;
import com.devs.calculateme.utils.AppSession;

import org.junit.Test;

public class ScreensTest extends AppTest {

    private void assertHomeAlone() {
        assertTrue(current() instanceof HomeFrag);
        // One fragment in the manager means no earlier screen was left under home.
        assertEquals(1, shownFragments());
    }

    private int messageIcon() {
        // Index 2 of the compound drawables is the right-hand one; its source resource identifies
        // the icon.
        return shadowOf(((TextView) view(R.id.tv_score_level)).getCompoundDrawables()[2]).getCreatedFromResId();
    }

    @Test
    public void pickingALevelShowsItsLevelScreen() {
        click(R.id.btn_hard);
        idleFor(2500);
        assertTrue(current() instanceof StartFrag);
        assertEquals("Hard", text(R.id.tv_title));
        assertEquals(context.getString(R.string.start_hard_text), text(R.id.tv_center));
        assertEquals("0000", text(R.id.tv_score));
        assertEquals("Start", text(R.id.btn_play));
    }

    @Test
    public void scoreBoardShowsSavedBestAndStartsARound() {
        // Scores are stored as the points and the date joined by a comma, and the board shows them
        // apart.
        new AppSession(context).setScore("300,01-Dec-2026 10:00:00", AppConstants.MODE_MEDIUM);
        click(R.id.btn_score);
        idleFor(2500);
        assertEquals("0300", text(R.id.tv_score_medium));
        assertEquals("01-Dec-2026 10:00:00", text(R.id.tv_date_medium));
        assertEquals("Not played yet", text(R.id.tv_date_easy));
        click(R.id.iv_play_medium);
        assertTrue(current() instanceof PlayGroundFrag);
        assertEquals("Medium", text(R.id.tv_title));
    }

    @Test
    public void resultScreenSaysHowTheScoreStands() {
        // Three rounds in turn: 0 points with no best before, then 10 as a new best, then 0 below
        // that best.
        startRound(R.id.btn_easy);
        endRound();
        assertEquals("Play Again", text(R.id.btn_play));
        assertEquals("Oops! Not good", text(R.id.tv_score_level));
        assertEquals(R.drawable.ic_sentiment_dissatisfied_black_24dp, messageIcon());

        click(R.id.btn_play);
        idleFor(600);
        answer(true);
        endRound();
        assertEquals("This is your best score!", text(R.id.tv_score_level));
        assertEquals(R.drawable.ic_sentiment_satisfied_black_24dp, messageIcon());

        click(R.id.btn_play);
        idleFor(600);
        endRound();
        assertEquals("Your best score was 10", text(R.id.tv_score_level));
    }

    @Test
    public void backAndHomeIconLandOnTheHomeScreenAlone() {
        click(R.id.btn_easy);
        click(R.id.iv_home);
        assertHomeAlone();

        startRound(R.id.btn_easy);
        endRound();
        // Back on the result screen pops home back and removes the result screen, as
        // MainActivity.onBackPressed does.
        activity.onBackPressed();
        idle();
        assertHomeAlone();

        // The third path starts from the score board's play icon instead of the level screen.
        click(R.id.btn_score);
        click(R.id.iv_play_easy);
        idleFor(600);
        endRound();
        click(R.id.iv_home);
        assertHomeAlone();
    }
}
