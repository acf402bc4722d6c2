/*
 * Runs one round of a timed arithmetic quiz of up to 50 expressions, each with four numeric
 * answers on buttons. showNextQuiz builds each expression and its options, and onClick passes the
 * tapped button to checkAnswer, which either scores and advances or calls gamePause. The mode
 * taken from the arguments adds extras: medium and hard run a once-per-second timer that shows
 * elapsed time and takes a point each tick, and hard also drains two progress bars and moves on by
 * itself when they empty. After a wrong answer the player may watch a rewarded ad, and its
 * callbacks resume or end the round. The round ends by saving a new best score in AppSession and
 * replacing this fragment with StartFrag.
 */
package com.devs.calculateme.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.devs.calculateme.MyApplication;
import com.devs.calculateme.R;
import com.devs.calculateme.activity.MainActivity;
import com.devs.calculateme.utils.AppConstants;
import com.devs.calculateme.utils.AppSession;
import com.devs.calculateme.utils.Expression;
import com.devs.calculateme.utils.Utilities;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class PlayGroundFrag extends Fragment implements View.OnClickListener {

    private static final String TAG = "PlayGroundFrag";
    /**
     * Number of expressions per round; showNextQuiz ends the round on the call that pushes
     * currentQuiz past it.
     */
    private static final int TOTAL_QUIZ = 50;
    /**
     * Points for a correct answer by stage: questions 1 to 20 earn 10, 21 to 35 earn 15, 36 onward
     * earn 20, chosen in updateScore from currentQuiz.
     */
    private static final int LEVEL1_POINT = 10;
    private static final int LEVEL2_POINT = 15;
    private static final int LEVEL3_POINT = 20;
    /**
     * Hard-mode bar drain time in milliseconds for the same three stages; showNextQuiz copies the
     * right one into expDuration.
     */
    private static final long LEVEL1_PB_DURATION = 4000;
    private static final long LEVEL2_PB_DURATION = 6000;
    private static final long LEVEL3_PB_DURATION = 8000;
    /**
     * Milliseconds between the hard-mode bars emptying and the next expression appearing.
     */
    private static final long NEXT_EXP_DELAY = 1000;
    /**
     * Milliseconds the "Game Over" text stays up before the reward dialog or StartFrag.
     */
    private static final long AFTER_GAME_OVER_DELAY = 1500;
    private Utilities utilities;
    private View parentView;
    private TextView tvCounter, tvExpression, tvTimer, tvScore;
    private Button btn1, btn2, btn3, btn4;
    private ProgressBar pb1, pb2;
    private LinearLayout layoutPb;
    /**
     * Current expression text, kept so gameResume can put it back after "Game Over" has replaced
     * it on screen.
     */
    private String exp;
    private long expDuration = LEVEL1_PB_DURATION;
    /**
     * ans is the evaluated result of exp. currentQuiz is 1-based once the first question shows.
     * life counts the remaining ad offers, so a round gets at most five.
     */
    private int ans, currentQuiz = 0, score = 0, mode = -1, life = 5;
    private AppSession appSession;
    private Timer timer = null;
    /**
     * Elapsed seconds shown by the timer; pauseTimer leaves it alone, so a resumed timer keeps
     * counting from where it stopped.
     */
    private long totalSecs = 1;
    private AnimatorSet pbAnimatorSet;
    private ObjectAnimator animation1, animation2;
    private Handler handler;
    private Runnable runnable;
    private MediaPlayer mp = null, mpEnd = null;
    /**
     * Set by the reward listener and read 200 ms after the ad closes to choose between resuming
     * and ending.
     */
    private boolean isAwarded = false;
    private RewardedAd rewardedAd;

    /**
     * Reused for each question; cleared before the four options are drawn.
     */
    private ArrayList<Integer> optionsList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An inflation failure is only printed, so the method then returns whatever parentView
        // holds.
        try {
            parentView = inflater.inflate(R.layout.frag_play_ground, container, false);
        } catch (InflateException ex) {
            ex.printStackTrace();
        }
        return parentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        MyApplication.log(TAG, "===onViewCreated");
        // Starts loading the rewarded ad now; dialogReward can only show it once onAdLoaded has
        // stored it.
        loadRewardedVideoAd();
        setHasOptionsMenu(true);
        // init must run before showNextQuiz because it binds the views, reads mode and creates
        // appSession, and in hard mode creates the handler and runnable used by startAutoNextQuiz.
        init(view);
        showNextQuiz();
        ((MainActivity) getActivity()).setOnBackPressedListener(new MainActivity.OnBackPressedListener() {
            @Override
            public void doBack() {
                dialogConfirm(getString(R.string.dialog_title), getString(R.string.dialog_msg));
            }
        });

        //load ads
        AdView mAdView = view.findViewById(R.id.adView);
        // The banner is requested only with a network connection; otherwise it is hidden.
        if (utilities.isNetworkAvailable()) {
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }


    }

    private void loadRewardedVideoAd() {
        // Does nothing while an ad is already held. A failed load leaves rewardedAd null, so the
        // next Watch Ad tap tries again.
        if (rewardedAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build();

            RewardedAd.load(requireActivity(), getString(R.string.ads_rewarded),
                    adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.d(TAG, loadAdError.toString());
                            rewardedAd = null;
                        }

                        @Override
                        public void onAdLoaded(@NonNull RewardedAd ad) {
                            Log.d(TAG, "Ad was loaded.");
                            rewardedAd = ad;
                            enableAdListener();
                        }
                    });
        }
    }

    private void enableAdListener() {
        // Needs a loaded rewardedAd, which holds because it is only called from onAdLoaded.
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                Log.d(TAG, "Ad was clicked.");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d(TAG, "Ad dismissed fullscreen content.");
                // A rewarded ad is shown once, so the reference is dropped and a later load
                // fetches a new one.
                rewardedAd = null;
                MyApplication.log(TAG, "===onRewardedVideoAdClosed");
                // After 200 ms on the main thread, isAwarded picks the outcome: earned reward
                // resumes the same question, otherwise the round ends.
                new Handler(getActivity().getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAwarded) {
                            gameResume();
                        } else {
                            gameOver();
                        }
                    }
                }, 200);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.e(TAG, "Ad failed to show fullscreen content.");
                rewardedAd = null;
                // The offer is already closed, so the round ends as when no ad is ready.
                gameOver();
            }

            @Override
            public void onAdImpression() {
                Log.d(TAG, "Ad recorded an impression.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Log.d(TAG, "Ad showed fullscreen content.");
            }
        });
    }

    private void showRewardedVideo() {
        // If the ad is gone by now there is nothing to watch, so the round ends.
        if (rewardedAd != null) {
            // each ad must earn its own reward
            isAwarded = false;
            rewardedAd.show(requireActivity(), new OnUserEarnedRewardListener() {

                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    MyApplication.log(TAG, "===onRewarded");
                    isAwarded = true;
                }
            });
        } else {
            Log.d(TAG, "The rewarded ad wasn't ready yet.");
            gameOver();
        }
    }

    private void init(View view) {
        mp = MediaPlayer.create(getActivity(), R.raw.snap);
        mpEnd = MediaPlayer.create(getActivity(), R.raw.level_select_sound);
        // Bundle.getInt returns 0 when "mode" is absent; a value matching no case leaves the title
        // as laid out.
        mode = getArguments().getInt("mode");
        TextView tvTitle = view.findViewById(R.id.tv_title);
        switch (mode) {
            case AppConstants.MODE_EASY:
                tvTitle.setText(getString(R.string.easy));
                break;
            case AppConstants.MODE_MEDIUM:
                tvTitle.setText(getString(R.string.medium));
                break;
            case AppConstants.MODE_HARD:
                tvTitle.setText(getString(R.string.hard));
                break;
        }

        utilities = Utilities.getInstance(getActivity());
        appSession = new AppSession(getActivity());
        tvCounter = view.findViewById(R.id.tv_counter);
        tvExpression = view.findViewById(R.id.tv_expression);
        btn1 = view.findViewById(R.id.btn1);
        btn1.setOnClickListener(this);
        btn2 = view.findViewById(R.id.btn2);
        btn2.setOnClickListener(this);
        btn3 = view.findViewById(R.id.btn3);
        btn3.setOnClickListener(this);
        btn4 = view.findViewById(R.id.btn4);
        btn4.setOnClickListener(this);
        tvTimer = view.findViewById(R.id.tv_timer);
        tvScore = view.findViewById(R.id.tv_score);
        pb1 = view.findViewById(R.id.progress1);
        pb2 = view.findViewById(R.id.progress2);
        layoutPb = view.findViewById(R.id.layout_pb);
        // Easy gets neither timer nor bars, medium gets the timer, and hard gets both plus the
        // auto-advance handler.
        switch (mode) {
            case AppConstants.MODE_EASY:
                tvTimer.setVisibility(View.INVISIBLE);
                layoutPb.setVisibility(View.INVISIBLE);
                break;
            case AppConstants.MODE_MEDIUM:
                tvTimer.setVisibility(View.VISIBLE);
                layoutPb.setVisibility(View.INVISIBLE);
                startTimer();
                break;
            case AppConstants.MODE_HARD:
                tvTimer.setVisibility(View.VISIBLE);
                layoutPb.setVisibility(View.VISIBLE);
                startTimer();
                // Only hard mode creates these. The runnable re-enables the options that were
                // disabled when the bars emptied, then shows the next expression.
                handler = new Handler();
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        enableOptions(true);
                        showNextQuiz();
                    }
                };
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn1:
                checkAnswer(btn1);
                break;
            case R.id.btn2:
                checkAnswer(btn2);
                break;
            case R.id.btn3:
                checkAnswer(btn3);
                break;
            case R.id.btn4:
                checkAnswer(btn4);
                break;
        }
    }

    private void checkAnswer(Button btn) {
        // Button texts were set with the same int-to-string conversion, so a correct tap matches
        // exactly; for example ans -3 matches the text "-3".
        if (btn.getText().equals(ans + "")) {
            updateScore(true);
            // Cancelling an AnimatorSet also reports an end to its listeners, so removing them
            // first stops onAnimationEnd from posting a second advance.
            if (mode == AppConstants.MODE_HARD) {
                pbAnimatorSet.removeAllListeners();
                pbAnimatorSet.cancel();
                pb1.clearAnimation();
                pb2.clearAnimation();
            }
            showNextQuiz();
        } else {
            // A wrong tap turns red and leaves the score unchanged; the pause path takes over.
            btn.setBackgroundColor(Color.RED);
            gamePause();
        }
    }

    private void gamePause() {
        // Options are unique, so exactly one button holds the answer and turns green.
        if (btn1.getText().equals(ans + "")) {
            btn1.setBackgroundColor(Color.GREEN);
        } else if (btn2.getText().equals(ans + "")) {
            btn2.setBackgroundColor(Color.GREEN);
        } else if (btn3.getText().equals(ans + "")) {
            btn3.setBackgroundColor(Color.GREEN);
        } else if (btn4.getText().equals(ans + "")) {
            btn4.setBackgroundColor(Color.GREEN);
        }
        // Stops the clock so no points drain while paused. In hard mode pausePB also freezes the
        // bars so they cannot auto-advance.
        if (mode == AppConstants.MODE_MEDIUM) {
            pauseTimer();
        }
        if (mode == AppConstants.MODE_HARD) {
            pauseTimer();
            pausePB();
        }
        enableOptions(false);
        tvExpression.setText("Game Over");
        tvExpression.setTextColor(getResources().getColor(R.color.app_yellow));
        if (appSession.isEnableSound()) {
            mpEnd.start();
        }
        // Runs after the game-over delay, but only if the fragment is still attached. While lives
        // remain one is spent and the ad is offered. Starting from 5, the sixth wrong answer goes
        // straight to gameOver.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                if (life > 0) {
                    life = life - 1;
                    dialogReward("Game Over", "But you can get one more chance by watching Ad, \n\nWatch Ad to play continue.");
                } else {
                    gameOver();
                }
            }
        }, AFTER_GAME_OVER_DELAY);
    }

    private void gameResume() {
        // Restarts the timer, and in hard mode the bars from their saved point. Then it restores
        // the button backgrounds, the same expression and tappable options, so the player retries
        // the question that was missed.
        if (mode == AppConstants.MODE_MEDIUM) {
            startTimer();
        }
        if (mode == AppConstants.MODE_HARD) {
            startTimer();
            resumePB();
        }
        btn1.setBackgroundResource(R.drawable.border_trans_bg);
        btn2.setBackgroundResource(R.drawable.border_trans_bg);
        btn3.setBackgroundResource(R.drawable.border_trans_bg);
        btn4.setBackgroundResource(R.drawable.border_trans_bg);

        tvExpression.setText(exp);
        tvExpression.setTextColor(getResources().getColor(R.color.primary_white));
        enableOptions(true);
    }

    private void gameOver() {
        // The stored value is "points,date" and the first field is the previous best. For example,
        // a stored 120 and a score of 150 saves "150,<now>"; a tie keeps the old entry.
        int prevHighScore = Integer.parseInt(appSession.getScore(mode).split(",")[0]);
        if (score > prevHighScore) {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.getDefault());
            String date = sdf.format(calendar.getTime());
            appSession.setScore(score + "," + date, mode);
        }
        // StartFrag receives this round's score and mode whether or not a record was set.
        Bundle bundle = new Bundle();
        bundle.putInt("new_score", score);
        bundle.putInt("mode", mode);
        StartFrag startFrag = new StartFrag();
        startFrag.setArguments(bundle);
        showFragment(startFrag, "StartFrag");
    }

    private void updateScore(boolean isCorrect) {
        if (isCorrect) {
            // currentQuiz has already been advanced for the question being answered, so question
            // 20 earns 10 and question 21 earns 15.
            if (currentQuiz <= 20) {
                score = score + LEVEL1_POINT;
            } else if (currentQuiz <= 35) {
                score = score + LEVEL2_POINT;
            } else {
                score = score + LEVEL3_POINT;
            }
        } else {
            // Only the timer calls this path: each tick costs one point, floored at 0.
            score = score - 1;
            score = score < 0 ? 0 : score;
        }
        tvScore.setText(String.format(Locale.getDefault(), "%d", score));
    }

    private void showNextQuiz() {
        // Incremented first, so the 51st call reaches the end-of-round branch.
        currentQuiz++;
        if (currentQuiz <= TOTAL_QUIZ) {
            // The stage sets both the hard-mode drain time and the difficulty level passed to
            // Expression.
            if (currentQuiz <= 20) {
                expDuration = LEVEL1_PB_DURATION;
                exp = Expression.getExpression(AppConstants.LEVEL_ONE);
            } else if (currentQuiz <= 35) {
                expDuration = LEVEL2_PB_DURATION;
                exp = Expression.getExpression(AppConstants.LEVEL_TWO);
            } else {
                expDuration = LEVEL3_PB_DURATION;
                exp = Expression.getExpression(AppConstants.LEVEL_THREE);
            }

            // ans is the value every option is built around and every tap is checked against.
            ans = Expression.evaluate(exp);
            tvCounter.setText(currentQuiz + "/" + TOTAL_QUIZ);
            flipXInOutAnim(tvExpression, exp);
            optionsList.clear();
            // The correct answer is always one of the four options. The other three differ from
            // it and from each other by up to 20 either way, and the shuffle varies which button
            // holds it.
            optionsList.add(ans);
            while (optionsList.size() < 4) {
                int option = ans + Expression.randomBetween(-20, 20);
                if (!optionsList.contains(option)) {
                    optionsList.add(option);
                }
            }
            Collections.shuffle(optionsList);
            btn1.setText(optionsList.get(0) + "");
            btn2.setText(optionsList.get(1) + "");
            btn3.setText(optionsList.get(2) + "");
            btn4.setText(optionsList.get(3) + "");
            // Hard mode starts a fresh drain for each question, using the expDuration chosen
            // above.
            if (mode == AppConstants.MODE_HARD) {
                startAutoNextQuiz();
            }
        } else {
            // The timer stops first, so the score saved here is the one passed on.
            pauseTimer();
            // Same record check as gameOver, followed by the game-over display and a delayed
            // switch to StartFrag.
            int prevHighScore = Integer.parseInt(appSession.getScore(mode).split(",")[0]);
            if (score > prevHighScore) {
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
                String date = sdf.format(calendar.getTime());
                appSession.setScore(score + "," + date, mode);
            }
            enableOptions(false);
            tvExpression.setText("Game Over");
            tvExpression.setTextColor(getResources().getColor(R.color.app_yellow));
            if (appSession.isEnableSound()) {
                mpEnd.start();
            }
            new Handler(getActivity().getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips the switch if the fragment was detached during the delay.
                    if (!isAdded()) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("new_score", score);
                    bundle.putInt("mode", mode);
                    StartFrag startFrag = new StartFrag();
                    startFrag.setArguments(bundle);
                    showFragment(startFrag, "StartFrag");
                }
            }, AFTER_GAME_OVER_DELAY);
        }
        MyApplication.log(TAG, "exp=== " + exp);
        MyApplication.log(TAG, "ans=== " + ans);
    }

    /**
     * mAnimatorSet is the current flip animation. mCurrentPlayTime is the bar position saved by
     * pausePB. isPbPause tells the bar end listener that a stop was a pause.
     */
    AnimatorSet mAnimatorSet = new AnimatorSet();
    long mCurrentPlayTime = 0;
    boolean isPbPause = false;

    private void flipXInOutAnim(final TextView target, final String exp) {
        // The click sound restarts from the beginning if it is still playing from the previous
        // question.
        if (appSession.isEnableSound()) {
            if (mp.isPlaying()) {
                mp.seekTo(0);
            }
            mp.start();
        }
        // Cancels any unfinished flip with its listeners removed, so its end callback cannot set
        // an older expression.
        mAnimatorSet.removeAllListeners();
        mAnimatorSet.cancel();
        mAnimatorSet = new AnimatorSet();
        // The out phase turns the text 0 to 90 degrees while fading it out over 250 ms. Its end
        // handler swaps in the text and runs the reverse for another 250 ms, 500 ms in all.
        ObjectAnimator out1 = ObjectAnimator.ofFloat(target, "rotationX", 0, 90);
        ObjectAnimator out2 = ObjectAnimator.ofFloat(target, "alpha", 1, 0);
        mAnimatorSet.playTogether(out1, out2);
        mAnimatorSet.setDuration(250);
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                target.setText(exp);

                mAnimatorSet.removeAllListeners();
                mAnimatorSet.cancel();
                mAnimatorSet = new AnimatorSet();
                ObjectAnimator in1 = ObjectAnimator.ofFloat(target, "rotationX", 90, 0);
                ObjectAnimator in2 = ObjectAnimator.ofFloat(target, "alpha", 0, 1);
                mAnimatorSet.playTogether(in1, in2);
                mAnimatorSet.setDuration(250);
                mAnimatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnimatorSet.start();
    }

    private void startAutoNextQuiz() {
        // A new set is built for each question. animation1 and animation2 stay in fields so
        // pausePB and resumePB can reach them.
        pbAnimatorSet = new AnimatorSet();
        animation1 = ObjectAnimator.ofInt(pb1, "progress", 1000, 0);
        animation2 = ObjectAnimator.ofInt(pb2, "progress", 1000, 0);
        pbAnimatorSet.playTogether(animation1, animation2);
        pbAnimatorSet.setDuration(expDuration);
        // The decelerate curve drains the bars quickly at first and slowly near the end.
        pbAnimatorSet.setInterpolator(new DecelerateInterpolator());
        pbAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // This fires both on a natural finish and on the cancel in pausePB; the flag keeps
                // a pause from advancing. On timeout the options lock and the next expression
                // follows after NEXT_EXP_DELAY, with no score change.
                if (!isPbPause) {
                    enableOptions(false);
                    handler.postDelayed(runnable, NEXT_EXP_DELAY);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        pbAnimatorSet.start();
    }

    private void enableOptions(boolean enable) {
        // getResources() throws IllegalStateException once the fragment is detached, for example
        // when a delayed task runs late, and the catch absorbs that.
        try {
            if (enable) {
                btn1.setTextColor(getResources().getColor(R.color.app_black));
                btn1.setEnabled(true);
                btn2.setTextColor(getResources().getColor(R.color.app_black));
                btn2.setEnabled(true);
                btn3.setTextColor(getResources().getColor(R.color.app_black));
                btn3.setEnabled(true);
                btn4.setTextColor(getResources().getColor(R.color.app_black));
                btn4.setEnabled(true);
            } else {
                btn1.setTextColor(getResources().getColor(R.color.hind_disabled_text));
                btn1.setEnabled(false);
                btn2.setTextColor(getResources().getColor(R.color.hind_disabled_text));
                btn2.setEnabled(false);
                btn3.setTextColor(getResources().getColor(R.color.hind_disabled_text));
                btn3.setEnabled(false);
                btn4.setTextColor(getResources().getColor(R.color.hind_disabled_text));
                btn4.setEnabled(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void startTimer() {
        // A Timer is created only when none is held; pauseTimer nulls it because a cancelled Timer
        // cannot take new tasks.
        if (timer == null) {
            timer = new Timer();
        }
        // Ticks every 1000 ms with no initial delay on the Timer thread and posts the UI work to
        // the main thread. Each tick shows totalSecs, increments it and takes a point, so a resume
        // counts and charges at once.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvTimer.setText(utilities.getFormattedDuration(totalSecs));
                        totalSecs++;
                        updateScore(false);
                    }
                });
            }
        }, 0, 1000);
    }

    private void pauseTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void showFragment(final Fragment fragment, final String tag) {
        // Replaces the container's content; this transaction adds nothing to the back stack.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, tag)
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
    }

    private void pausePB() {
        // The flag must be set before cancelling, because cancel triggers the bar end listener,
        // which reads it. Both bars run in lockstep, so one play time is enough.
        isPbPause = true;
        mCurrentPlayTime = animation1.getCurrentPlayTime();
        animation1.cancel();
        animation2.cancel();
        pbAnimatorSet.cancel();
    }

    private void resumePB() {
        // Restarts the set and then seeks both bars to the saved time. For example, a 4000 ms
        // question paused at 1500 ms resumes with 2500 ms to go.
        isPbPause = false;
        pbAnimatorSet.start();
        animation1.setCurrentPlayTime(mCurrentPlayTime);
        animation2.setCurrentPlayTime(mCurrentPlayTime);
    }

    @Override
    public void onDestroy() {
        MyApplication.log(TAG, "===========onDestroy()");
        super.onDestroy();
        // Stops ticks that would otherwise keep calling getActivity after destruction.
        if (timer != null) {
            timer.cancel();
            totalSecs = 1;
        }
        // Removes the listeners before cancelling so the end callback posts no further question.
        if (animation1 != null && animation1.isRunning()) {
            pbAnimatorSet.removeAllListeners();
            animation1.cancel();
            animation2.cancel();
            pbAnimatorSet.cancel();
            pb1.clearAnimation();
            pb2.clearAnimation();
        }
        // After a timeout the next expression may still be pending.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        // Both sound players are stopped and released with the fragment.
        if (mp != null) {
            mp.stop();
            mp.release();
        }
        if (mpEnd != null) {
            mpEnd.stop();
            mpEnd.release();
        }
    }


    /**
     * Not cancelable, so one of three buttons must be chosen. CANCEL only closes it, and any timer
     * or bars keep running meanwhile.
     */
    private void dialogConfirm(String title, String msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(title);
        alertDialog.setMessage(msg);
        alertDialog.setCancelable(false);
        alertDialog.setNeutralButton("CANCEL",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                    }

                });
        // EXIT leaves through MainActivity's popFragment and then removeCurrentFragment.
        alertDialog.setPositiveButton("EXIT", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((MainActivity) getActivity()).popFragment();
                ((MainActivity) getActivity()).removeCurrentFragment();
            }
        });
        // RESTART replaces this fragment with a new one in the same mode, so score, question count
        // and lives start over.
        alertDialog.setNegativeButton("RESTART", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Bundle bundle = new Bundle();
                PlayGroundFrag playGroundFrag = new PlayGroundFrag();
                bundle.putInt("mode", mode);
                playGroundFrag.setArguments(bundle);
                showFragment(playGroundFrag, "PlayGroundFrag");
            }
        });


        alertDialog.create().show();
    }

    /**
     * Not cancelable, so the player must choose between watching an ad and ending the round.
     */
    private void dialogReward(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(false);
        // The builder gets no listener here because a builder button always closes the dialog. The
        // real handler is attached after show(), so the dialog stays open when no ad is ready.
        builder.setPositiveButton("Watch Ad", null);
        // Declining the offer ends the round with the current score.
        builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                gameOver();
            }
        });

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // getButton returns the button only after show(), which is why this step follows it.
        Button watchBtn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        watchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs a network and a loaded ad: the ad shows and the dialog closes. With no ad
                // loaded, it shows a toast and retries the load while the dialog stays open.
                if (utilities.isNetworkAvailable()) {
                    if (rewardedAd != null) {
                        showRewardedVideo();
                        alertDialog.dismiss();
                    } else {
                        utilities.toastMessage("Loading : Please try after few seconds");
                        loadRewardedVideoAd();
                    }
                } else {
                    utilities.toastMessage("Internet required for this action");
                }
            }
        });
    }

}
