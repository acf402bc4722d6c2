/*
 * Covers what follows a wrong answer or Back during a round: the offer to watch an ad and go on,
 * Cancel to the result screen, and the Back dialog's exit and restart. Each case checks which
 * screen ends up in the container, and that no delayed step fires after the round is left.
 */
package com.devs.calculateme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.devs.calculateme.fragments.HomeFrag;
import com.devs.calculateme.fragments.PlayGroundFrag;
import com.devs.calculateme.fragments.StartFrag;
import com.devs.calculateme.utils.AppConstants;
import com.devs.calculateme.utils.AppSession;
import com.devs.calculateme.utils.Expression;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WrongAnswerTest extends AppTest {

    /**
     * A wrong answer shows "Game Over" at once; the offer dialog follows 1.5 s later.
     */
    private AlertDialog offerAfterWrongAnswer() {
        answer(false);
        assertEquals("Game Over", text(R.id.tv_expression));
        idleFor(1500);
        return latestDialog();
    }

    /**
     * Back, then "EXIT" in the dialog that it opens.
     */
    private void exitRound() {
        // During a round, MainActivity passes Back to the game's listener, which opens this
        // dialog.
        activity.onBackPressed();
        press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
    }

    private int backgroundColor(int id) {
        return ((ColorDrawable) view(id).getBackground()).getColor();
    }

    @Test
    public void watchAdGoesOnAtTheSameExpression() {
        startRound(R.id.btn_easy);
        // One right answer first, so the counter and score have values that must survive the ad.
        answer(true);
        String expression = text(R.id.tv_expression);
        String right = String.valueOf(Expression.evaluate(expression));
        AlertDialog offer = offerAfterWrongAnswer();
        for (int id : new int[]{R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4}) {
            if (text(id).equals(right)) {
                // After the wrong pick, the button with the right value is marked green.
                assertEquals(Color.GREEN, backgroundColor(id));
            }
        }
        press(offer, AlertDialog.BUTTON_POSITIVE);
        idleFor(300);
        // After the ad, the same expression is shown again with counter and score unchanged and
        // the buttons enabled.
        assertEquals(expression, text(R.id.tv_expression));
        assertEquals("2/50", text(R.id.tv_counter));
        assertEquals("10", text(R.id.tv_score));
        assertTrue(view(R.id.btn1).isEnabled());
    }

    @Test
    public void watchAdNeedsTheNetworkAndALoadedAd() {
        startRound(R.id.btn_easy);
        AlertDialog offer = offerAfterWrongAnswer();
        setOnline(false);
        // Offline, the ad is refused with a toast, and the same dialog can be pressed again.
        press(offer, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Internet required for this action", ShadowToast.getTextOfLatestToast());
        setOnline(true);
        press(offer, AlertDialog.BUTTON_POSITIVE);
        idleFor(300);

        // The first ad is used up: the next offer loads another before it can show.
        offer = offerAfterWrongAnswer();
        press(offer, AlertDialog.BUTTON_POSITIVE);
        // No ad is ready on this press: a toast asks to wait and the offer stays open for another
        // try.
        assertEquals("Loading : Please try after few seconds", ShadowToast.getTextOfLatestToast());
        assertTrue(offer.isShowing());
        press(offer, AlertDialog.BUTTON_POSITIVE);
        idleFor(300);
        assertTrue(view(R.id.btn1).isEnabled());
        // Nothing was answered right in this round, so the counter is still on the first question.
        assertEquals("1/50", text(R.id.tv_counter));
    }

    @Test
    public void anAdThatFailsToShowEndsTheRound() {
        startRound(R.id.btn_easy);
        // The ad loaded at the start expires while the player thinks.
        idleFor(2 * 60 * 60 * 1000);
        press(offerAfterWrongAnswer(), AlertDialog.BUTTON_POSITIVE);
        // When the ad cannot show, the round ends and the result screen follows after 3 s.
        idleFor(3000);
        assertTrue(current() instanceof StartFrag);
    }

    @Test
    public void cancelEndsTheRoundOnTheResultScreen() {
        startRound(R.id.btn_easy);
        answer(true);
        answer(true);
        endRound();
        assertTrue(current() instanceof StartFrag);
        // Two right answers give 20, shown padded and saved as the easy best.
        assertEquals("0020", text(R.id.tv_score));
        assertTrue(new AppSession(context).getScore(AppConstants.MODE_EASY).startsWith("20,"));
    }

    @Test
    public void backExitLandsOnTheHomeScreenAlone() {
        startRound(R.id.btn_easy);
        exitRound();
        assertTrue(current() instanceof HomeFrag);
        // Only home is left in the manager after the exit.
        assertEquals(1, shownFragments());

        // The same from a round begun on the score board.
        click(R.id.btn_score);
        click(R.id.iv_play_hard);
        exitRound();
        assertTrue(current() instanceof HomeFrag);
        assertEquals(1, shownFragments());
    }

    @Test
    public void exitDuringAPauseLeavesNothingPending() {
        // Hard: the bars have run out; the next expression is due in a second.
        startRound(R.id.btn_hard);
        // The counter view is kept so it can still be read after the round has been left.
        TextView counter = (TextView) view(R.id.tv_counter);
        exitRound();
        idleFor(1000);
        // Had the pending next-expression step run after the exit, this kept counter would read
        // 2/50.
        assertEquals("1/50", counter.getText().toString());

        // A wrong answer: the offer is due in 1.5 s.
        startRound(R.id.btn_easy);
        answer(false);
        exitRound();
        idleFor(1500);
        // The offer's delayed step must not bring anything back over home.
        assertTrue(current() instanceof HomeFrag);
    }

    @Test
    public void backRestartBeginsTheLevelAgain() {
        startRound(R.id.btn_medium);
        answer(true);
        activity.onBackPressed();
        // The negative button restarts: after 600 ms a new medium round begins at the first
        // question with no points.
        press(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
        idleFor(600);
        assertTrue(current() instanceof PlayGroundFrag);
        assertEquals("Medium", text(R.id.tv_title));
        assertEquals("1/50", text(R.id.tv_counter));
        assertEquals("0", text(R.id.tv_score));
    }
}
