/*
 * Plays rounds in each mode: a full easy round to the result screen with its saved best, the
 * medium timer taking points away, and hard mode moving on by itself.
 */
package com.devs.calculateme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.animation.AnimatorSet;

import com.devs.calculateme.fragments.PlayGroundFrag;
import com.devs.calculateme.fragments.StartFrag;
import com.devs.calculateme.utils.AppConstants;
import com.devs.calculateme.utils.AppSession;
import com.devs.calculateme.utils.Expression;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public class RoundTest extends AppTest {

    @Test
    public void easyRoundEndsOnResultScreenWithSavedBest() throws Exception {
        startRound(R.id.btn_easy);
        assertEquals("Easy", text(R.id.tv_title));
        // Counts the questions whose right answer is the smallest of the four, to show the choices
        // are not always ordered around it.
        int rightIsSmallest = 0;
        for (int n = 1; n <= 50; n++) {
            assertEquals(n + "/50", text(R.id.tv_counter));
            Set<String> options = new HashSet<>();
            int smallest = Integer.MAX_VALUE;
            for (int id : new int[]{R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4}) {
                options.add(text(id));
                smallest = Math.min(smallest, Integer.parseInt(text(id)));
            }
            // A set drops duplicates, so four entries mean four different choices.
            assertEquals(4, options.size());
            if (smallest == Expression.evaluate(text(R.id.tv_expression))) {
                rightIsSmallest++;
            }
            answer(true);
        }
        assertTrue(rightIsSmallest < 50);
        assertEquals("Game Over", text(R.id.tv_expression));
        // The flip holds only the two animators of its current half, not those of earlier ones.
        Field flip = PlayGroundFrag.class.getDeclaredField("mAnimatorSet");
        flip.setAccessible(true);
        assertEquals(2, ((AnimatorSet) flip.get(current())).getChildAnimations().size());
        // Over the 50 answers, more than 50 sounds must have reached playback.
        assertTrue(soundsPlayed > 50);
        // The clock moves 1.5 s and then 3 s, the same waits endRound uses, before the result
        // screen is expected.
        idleFor(1500);
        idleFor(3000);
        assertTrue(current() instanceof StartFrag);
        // Fifty right answers in easy give 725, shown padded to four digits and saved in front of
        // the comma.
        assertEquals("0725", text(R.id.tv_score));
        assertEquals("Play Again", text(R.id.btn_play));
        assertTrue(new AppSession(context).getScore(AppConstants.MODE_EASY).startsWith("725,"));
    }

    @Test
    public void mediumTimerTakesAPointEachSecond() throws InterruptedException {
        startRound(R.id.btn_medium);
        waitForTimer("00:01");
        answer(true);
        // A right answer at one second scores 10, and one more second drops the score to 9.
        assertEquals("10", text(R.id.tv_score));
        waitForTimer("00:02");
        assertEquals("9", text(R.id.tv_score));
    }

    @Test
    public void hardMovesOnByItselfWithoutPoints() {
        startRound(R.id.btn_hard);
        // Idling runs the draining bars to their end at once.
        assertEquals("1/50", text(R.id.tv_counter));
        // One second after the bars run out, the next expression appears, and the skipped one
        // earns nothing.
        idleFor(1000);
        assertEquals("2/50", text(R.id.tv_counter));
        assertEquals("0", text(R.id.tv_score));
    }

    /**
     * Sleeps in real time as well as idling, in 50 ms steps up to 100 times (about 5 s), then
     * asserts, so it fails if the timer text never reaches the given value.
     */
    private void waitForTimer(String shown) throws InterruptedException {
        for (int i = 0; i < 100 && !text(R.id.tv_timer).equals(shown); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(shown, text(R.id.tv_timer));
    }
}
