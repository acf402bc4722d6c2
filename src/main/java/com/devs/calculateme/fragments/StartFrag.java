/*
 * Shows a per-mode score screen in two states chosen by the new_score argument. Before play it
 * counts up to the stored best score and offers help. After a game it plays a sound, counts up to
 * the new score, compares it with the stored best and turns the help button into share. init reads
 * the arguments and the AppSession store, fills the texts and starts the count-up and progress-bar
 * animations. Sharing lists apps that accept plain text, hands Facebook to its SDK share dialog,
 * and onActivityResult forwards results to the callback manager created there.
 */
package com.devs.calculateme.fragments;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.devs.calculateme.R;
import com.devs.calculateme.utils.AppConstants;
import com.devs.calculateme.utils.AppSession;
import com.devs.calculateme.utils.Utilities;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

/**
 * StartFrag class.
 * This class is used to show the score screen.
 */
public class StartFrag extends Fragment implements View.OnClickListener {

    private static final String TAG = "StartFrag";

    //<editor-fold desc="Duration">
    private static final long ANIM_SCORE = 2000; // in ms
    /**
     * Both progress bars fill over this span, while the score text counts up over ANIM_SCORE, so
     * the number settles a second before the bars do.
     */
    private static final long ANIM_PROGRESS = 3000; // in ms
    //</editor-fold>

    //<editor-fold desc="Instances">
    private MediaPlayer mp = null;
    private TextView tvTitle, tvScoreLevel;
    /**
     * The outer bar always runs to the full SCORE_TOTAL_OF as a backdrop; the inner bar runs to
     * progress on the same scale.
     */
    private ProgressBar progressBarOuter, progressBarInner;
    private AppSession appSession;
    private View parentView;
    /**
     * Score this screen displays: the stored best before play, or the new score after a game; it
     * drives both the count-up and the inner bar.
     */
    private int progress = 0;
    private int mode = -1;
    /**
     * A negative value means no game was just played; it switches the texts, the help/share button
     * and the sound throughout the class.
     */
    private int scoreNew = -1;
    /**
     * Filled by myShareDialog and read later by fbShareDialog, so it holds the current message
     * only once the share list has been built.
     */
    String shareMsgFB = "";
    private Utilities utilities;
    /**
     * Created in fbShareDialog; onActivityResult hands results to it so the registered share
     * callback runs.
     */
    private CallbackManager callbackManager;
    //</editor-fold>

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        try {
            // If inflation throws, the trace is printed and parentView keeps its previous value,
            // which is null on first creation.
            parentView = inflater.inflate(R.layout.frag_start, container, false);
        } catch (InflateException e) {
            e.printStackTrace();
        }
        return parentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        init(view);

        // Set up before any share click, since fbShareDialog builds the SDK share dialog from this
        // activity.
        FacebookSdk.sdkInitialize(getActivity());

        AdView adView = view.findViewById(R.id.adView);
        utilities = Utilities.getInstance(getActivity());
        // The banner is requested only when there is a connection; without one it is removed from
        // the layout so it takes no space.
        if (utilities.isNetworkAvailable()) {
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else
            adView.setVisibility(View.GONE);
    }

    private void init(View parentView) {

        // init runs again when the view is made anew on return from help; the player is kept.
        if (mp == null)
            mp = MediaPlayer.create(getActivity(), R.raw.top_point_up);

        appSession = new AppSession(getActivity());

        // Both values come from the arguments bundle, which must be set; a missing key reads as 0.
        mode = getArguments().getInt("mode");

        scoreNew = getArguments().getInt("new_score");

        Button btnPlay = parentView.findViewById(R.id.btn_play);
        btnPlay.setOnClickListener(this);

        ImageView ivHome = parentView.findViewById(R.id.iv_home);
        ivHome.setOnClickListener(this);

        ImageView ivHelp = parentView.findViewById(R.id.iv_help);
        ivHelp.setOnClickListener(this);

        tvTitle = parentView.findViewById(R.id.tv_title);

        TextView tvCenter = parentView.findViewById(R.id.tv_center);

        TextView tvScore = parentView.findViewById(R.id.tv_score);

        tvScoreLevel = parentView.findViewById(R.id.tv_score_level);

        String scoreSaved = appSession.getScore(mode);

        // Stored scores look like "score,label", and only the number before the first comma is
        // kept, e.g. "0,Not played yet" gives "0".
        scoreSaved = scoreSaved.split(",")[0];

        if (scoreNew < 0) {
            progress = Integer.parseInt(scoreSaved);

            countUpAnim(tvScore, progress);

            btnPlay.setText("Start");

            ivHelp.setImageResource(R.drawable.ic_help_black_24dp);

            tvScoreLevel.setText(getString(R.string.this_your_prv_score));
        } else {
            // The sound plays only after a game and only when it is enabled in settings.
            if (appSession.isEnableSound())
                mp.start();  // no need to call prepare(); create() does that for you

            progress = scoreNew;

            countUpAnim(tvScore, progress);

            btnPlay.setText("Play Again");

            ivHelp.setImageResource(R.drawable.ic_share_black_24dp);

            tvCenter.setText(getString(R.string.start_share_text));

            // The result message is checked in order. When both the new score and the stored best
            // are 0, the oops text is shown. Otherwise a new score at or above the stored best
            // counts as the best. Any other score quotes the stored best, e.g. a new 120 against a
            // stored 150 shows the best-was text with 150.
            if (scoreNew == 0 && Integer.parseInt(scoreSaved) == 0) {
                tvScoreLevel.setText(getString(R.string.oops_not_good));
                tvScoreLevel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sentiment_dissatisfied_black_24dp, 0);
            } else if (scoreNew >= Integer.parseInt(scoreSaved)) {
                tvScoreLevel.setText(getString(R.string.this_your_best_score));
                tvScoreLevel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sentiment_satisfied_black_24dp, 0);
            } else {
                tvScoreLevel.setText(getString(R.string.your_best_score_was) + " " + scoreSaved);
            }

        }

        // Sets the title per mode; the intro text changes only before play, because after a game
        // tvCenter already holds the share prompt. An unmatched mode leaves the layout's title.
        switch (mode) {
            case AppConstants.MODE_EASY:
                tvTitle.setText(getString(R.string.easy));
                if (scoreNew < 0)
                    tvCenter.setText(getString(R.string.start_easy_text));
                break;

            case AppConstants.MODE_MEDIUM:
                tvTitle.setText(getString(R.string.medium));
                if (scoreNew < 0)
                    tvCenter.setText(getString(R.string.start_medium_text));
                break;

            case AppConstants.MODE_HARD:
                tvTitle.setText(getString(R.string.hard));
                if (scoreNew < 0)
                    tvCenter.setText(getString(R.string.start_hard_text));
                break;

        }

        progressBarOuter = parentView.findViewById(R.id.pb_outer);
        progressBarInner = parentView.findViewById(R.id.pb_inner);

        progressBarOuter.setMax(AppConstants.SCORE_TOTAL_OF);
        // The outer bar sweeps from 0 to full while the inner bar sweeps from 0 to progress over
        // the same time, e.g. a score of 350 stops it halfway on a max of 700.
        ObjectAnimator anim = ObjectAnimator.ofInt(progressBarOuter, "progress", 0, AppConstants.SCORE_TOTAL_OF);
        anim.setDuration(ANIM_PROGRESS);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();

        progressBarInner.setMax(AppConstants.SCORE_TOTAL_OF);
        ObjectAnimator anim2 = ObjectAnimator.ofInt(progressBarInner, "progress", 0, progress);
        anim2.setDuration(ANIM_PROGRESS);
        anim2.setInterpolator(new DecelerateInterpolator());
        anim2.start();
    }

    /**
     * Function to animate the score counting up from zero
     *
     * @param tv    used to show the score
     * @param score the value to count up to
     */
    private void countUpAnim(final TextView tv, int score) {

        // Counts from 0 to score over ANIM_SCORE, rewriting the text on every frame.
        ValueAnimator mAnimator = new ValueAnimator();

        mAnimator.setObjectValues(0, score);

        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Pads to four digits, so 42 shows as 0042; larger scores show all their digits.
                tv.setText(String.format("%04d", (int) animation.getAnimatedValue()));
            }
        });

        mAnimator.setDuration(ANIM_SCORE);

        mAnimator.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_help:
                // The same icon opens help before a game and sharing after one; help goes on the
                // back stack so back returns here.
                if (scoreNew < 0)
                    showFragment(new HelpFrag(), "HelpFrag", true);
                else
                    myShareDialog();
                break;
            case R.id.iv_home:
                getActivity().onBackPressed();
                break;
            case R.id.btn_play:
                // The game receives only the mode; this screen is replaced without a back-stack
                // entry, so back from the game does not return here.
                Bundle bundle = new Bundle();
                PlayGroundFrag playGroundFrag = new PlayGroundFrag();
                bundle.putInt("mode", mode);
                playGroundFrag.setArguments(bundle);
                showFragment(playGroundFrag, "PlayGroundFrag", false);
                break;
        }
    }

    /**
     * Function to show fragment
     *
     * @param fragment to get the fragment type
     * @param tag      to add with the fragment
     */
    private void showFragment(Fragment fragment, String tag, boolean addToBackStack) {
        // Replaces whatever is in R.id.container; a back-stack entry, under the same tag, is added
        // only when asked.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment, tag);
        fragmentTransaction.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        if (addToBackStack)
            fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.commit();
    }

    //<editor-fold desc="Notifications - Share">
    private void myShareDialog() {
        // Sharing is only reachable after a game, and the saved best already counts its score.
        // The Facebook text leaves out the store link because a link is sent as the content URL.
        String best = appSession.getScore(mode).split(",")[0];
        // Built from the stored best rather than scoreNew and from the current title text, so the
        // mode name matches what is on screen.
        String shareMsg = best + " (" + tvTitle.getText() + ") is my best score, Play " + getString(R.string.app_name) + " to beat my score,\n" + getString(R.string.play_store_link);
        shareMsgFB = best + " (" + tvTitle.getText() + ") is my best score, Play " + getString(R.string.app_name) + " to beat my score.";

        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareMsg);

        final PackageManager pm = getActivity().getPackageManager();

        // Each activity that accepts a plain-text send becomes one list row in the same order, so
        // the clicked row index also indexes activities.
        final List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);

        List<Item> items = new ArrayList<>();

        for (final ResolveInfo ri : activities) {
            items.add(new Item(ri.loadLabel(getActivity().getPackageManager()).toString(), ri.loadIcon(getActivity().getPackageManager())));
        }

        ArrayAdapter<Item> adapter = new ArrayAdapter<Item>(getActivity(), android.R.layout.select_dialog_item, android.R.id.text1, items) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                //Use super class to create the View
                View v = super.getView(position, convertView, parent);
                TextView tv = v.findViewById(android.R.id.text1);

                // Rows show the app label and icon taken from the items list captured from the
                // enclosing method.
                tv.setText(items.get(position).getTitle());

                //Put the image on the TextView
                tv.setCompoundDrawablesWithIntrinsicBounds(items.get(position).getIcon(), null, null, null);

                //Add margin between image and text (support various screen densities)
                int dp5 = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
                // dp5 converts 5dp to pixels with rounding, e.g. density 2.0 gives 10.5, truncated
                // to 10.
                tv.setCompoundDrawablePadding(dp5);

                return v;
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Share on");

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

                // The network is checked at tap time; with no connection a toast is shown and
                // nothing is launched.
                if (Utilities.getInstance(getActivity()).isNetworkAvailable()) {
                    ResolveInfo info = activities.get(item);
                    // The Facebook app gets the SDK link share instead of the plain-text intent.
                    if (info.activityInfo.packageName.equals("com.facebook.katana")) {
                        fbShareDialog();
                    } else {
                        // Targets the chosen package so the send goes straight to that app without
                        // a system chooser.
                        intent.setPackage(info.activityInfo.packageName);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    private static class Item {
        public final String text;
        final Drawable icon;

        Item(String text, Drawable icon) {
            this.text = text;
            this.icon = icon;
        }

        String getTitle() {
            return text;
        }

        Drawable getIcon() {
            return icon;
        }
    }

    /*
     * Function to share in Facebook
     */
    private void fbShareDialog() {

        // A new manager is made for each share; the callback registered below is reached only
        // through onActivityResult.
        callbackManager = CallbackManager.Factory.create();

        ShareDialog shareDialog = new ShareDialog(getActivity());

        // here i have registered my call.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // After a successful share the SDK login is ended; cancel and error are ignored.
                LoginManager.getInstance().logOut();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException e) {
            }
        });

        // If the SDK cannot show a link share, nothing happens and no message is shown.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            // The app name becomes the title and the prepared message becomes the description.
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(getString(R.string.see_more_apps_link)))
                    .setContentTitle(getString(R.string.app_name))
                    .setContentDescription(shareMsgFB)
                    .build();
            shareDialog.show(linkContent);  // Show facebook ShareDialog
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to the share callback manager.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
    //</editor-fold>

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The bars' animations are cleared, then the sound player is stopped and released.
        progressBarOuter.clearAnimation();
        progressBarInner.clearAnimation();

        if (mp != null) {
            mp.stop();
            mp.release();
        }
    }

}
