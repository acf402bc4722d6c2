/*
 * Shows the best score and its date for three difficulty levels, read from AppSession as
 * comma-separated strings, with count-up score text and two progress rings per level. It also lets
 * the user go back, start a game at a level, or share a score. onCreateView inflates the layout;
 * onViewCreated then calls init, which wires the click targets, parses the scores and starts every
 * animation, and loads a banner ad only when the network is up. Sharing runs from myShareDialog,
 * which lists apps that accept plain text. A Facebook pick is routed to fbShareDialog, which reads
 * the shareMsgFB field set just before and registers the callbackManager that onActivityResult
 * forwards to.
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
import android.net.Uri;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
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

public class ScoreBoardFrag extends Fragment implements View.OnClickListener {

    private static final String TAG = "ScoreBoardFrag";
    /**
     * Duration in milliseconds of every ring animation; ANIM_SCORE below is the duration of the
     * count-up text.
     */
    private static final long ANIM_PROGRESS = 3000;
    private static final long ANIM_SCORE = 2000;
    private View parentView;
    private Utilities utilities;
    private AppSession appSession;
    /**
     * Filled once in init and read again by onClick, so each share button sends the score shown
     * for its level.
     */
    private int scoreEasy = 0, scoreMedium = 0, scoreHard = 0;
    private ProgressBar pbOuterEasy, pbOuterMedium, pbOuterHard, pbInnerEasy, pbInnerMedium, pbInnerHard;
    private CallbackManager callbackManager;
    /**
     * Written by myShareDialog and read later by fbShareDialog, so myShareDialog must run first
     * for the Facebook text to match the tapped level.
     */
    String shareMsgFB = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If inflation throws InflateException, only a stack trace is printed and whatever
        // parentView already held is returned, which is null on a first creation.
        try {
            parentView = inflater.inflate(R.layout.frag_score_board, container, false);
        } catch (InflateException e) {
            e.printStackTrace();
        }
        return parentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        init(view);
        FacebookSdk.sdkInitialize(getActivity());
        utilities = Utilities.getInstance(getActivity());
        AdView mAdView = view.findViewById(R.id.adView);
        // The ad request is built and sent only when a network is available; otherwise the banner
        // is hidden and no request is made.
        if (utilities.isNetworkAvailable()) {
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        } else
            mAdView.setVisibility(View.GONE);
    }

    private void init(View view) {
        utilities = Utilities.getInstance(getActivity());
        appSession = new AppSession(getActivity());
        ImageView ivHome = view.findViewById(R.id.iv_home);
        ivHome.setOnClickListener(this);
        ImageView ivShareEasy = view.findViewById(R.id.iv_share_easy);
        ivShareEasy.setOnClickListener(this);
        ImageView ivShareMedium = view.findViewById(R.id.iv_share_medium);
        ivShareMedium.setOnClickListener(this);
        ImageView ivShareHard = view.findViewById(R.id.iv_share_hard);
        ivShareHard.setOnClickListener(this);
        ImageView ivPlayEasy = view.findViewById(R.id.iv_play_easy);
        ivPlayEasy.setOnClickListener(this);
        ImageView ivPlayMedium = view.findViewById(R.id.iv_play_medium);
        ivPlayMedium.setOnClickListener(this);
        ImageView ivPlayHard = view.findViewById(R.id.iv_play_hard);
        ivPlayHard.setOnClickListener(this);
        pbOuterEasy = view.findViewById(R.id.pb_outer_easy);
        pbOuterMedium = view.findViewById(R.id.pb_outer_medium);
        pbOuterHard = view.findViewById(R.id.pb_outer_hard);
        pbInnerEasy = view.findViewById(R.id.pb_inner_easy);
        pbInnerMedium = view.findViewById(R.id.pb_inner_medium);
        pbInnerHard = view.findViewById(R.id.pb_inner_hard);
        TextView tvScoreEasy = view.findViewById(R.id.tv_score_easy);
        TextView tvScoreMedium = view.findViewById(R.id.tv_score_medium);
        TextView tvScoreHard = view.findViewById(R.id.tv_score_hard);
        TextView tvDateEasy = view.findViewById(R.id.tv_date_easy);
        TextView tvDateMedium = view.findViewById(R.id.tv_date_medium);
        TextView tvDateHard = view.findViewById(R.id.tv_date_hard);
        // Each stored score has the form "score,date"
        scoreEasy = Integer.parseInt(appSession.getScore(AppConstants.MODE_EASY).split(",")[0]);
        String scoreEasyDate = appSession.getScore(AppConstants.MODE_EASY).split(",")[1];
        scoreMedium = Integer.parseInt(appSession.getScore(AppConstants.MODE_MEDIUM).split(",")[0]);
        String scoreMediumDate = appSession.getScore(AppConstants.MODE_MEDIUM).split(",")[1];
        scoreHard = Integer.parseInt(appSession.getScore(AppConstants.MODE_HARD).split(",")[0]);
        String scoreHardDate = appSession.getScore(AppConstants.MODE_HARD).split(",")[1];
        countUpAnim(tvScoreEasy, scoreEasy);
        countUpAnim(tvScoreMedium, scoreMedium);
        countUpAnim(tvScoreHard, scoreHard);
        tvDateEasy.setText(scoreEasyDate);
        tvDateMedium.setText(scoreMediumDate);
        tvDateHard.setText(scoreHardDate);
        // Each outer ring always fills from 0 to SCORE_TOTAL_OF, acting as the full track behind
        // the inner ring.
        pbOuterEasy.setMax(AppConstants.SCORE_TOTAL_OF);
        // ObjectAnimator drives setProgress through the "progress" property on every frame,
        // slowing toward the end because of the DecelerateInterpolator.
        ObjectAnimator animationEasy = ObjectAnimator.ofInt(pbOuterEasy, "progress", 0, AppConstants.SCORE_TOTAL_OF);
        animationEasy.setDuration(ANIM_PROGRESS);
        animationEasy.setInterpolator(new DecelerateInterpolator());
        animationEasy.start();
        pbOuterMedium.setMax(AppConstants.SCORE_TOTAL_OF);
        ObjectAnimator animationMedium = ObjectAnimator.ofInt(pbOuterMedium, "progress", 0, AppConstants.SCORE_TOTAL_OF);
        animationMedium.setDuration(ANIM_PROGRESS);
        animationMedium.setInterpolator(new DecelerateInterpolator());
        animationMedium.start();
        pbOuterHard.setMax(AppConstants.SCORE_TOTAL_OF);
        ObjectAnimator animationHard = ObjectAnimator.ofInt(pbOuterHard, "progress", 0, AppConstants.SCORE_TOTAL_OF);
        animationHard.setDuration(ANIM_PROGRESS);
        animationHard.setInterpolator(new DecelerateInterpolator());
        animationHard.start();

        // Inner rings share the outer rings' max, so their fill is score / SCORE_TOTAL_OF. For
        // example, a score of half SCORE_TOTAL_OF fills half the ring, and ProgressBar clamps any
        // score above the max to a full ring.
        pbInnerEasy.setMax(AppConstants.SCORE_TOTAL_OF);
        ObjectAnimator animationInnerEasy = ObjectAnimator.ofInt(pbInnerEasy, "progress", 0, scoreEasy);
        animationInnerEasy.setDuration(ANIM_PROGRESS);
        animationInnerEasy.setInterpolator(new DecelerateInterpolator());
        animationInnerEasy.start();
        pbInnerMedium.setMax(AppConstants.SCORE_TOTAL_OF);
        ObjectAnimator animationInnerMedium = ObjectAnimator.ofInt(pbInnerMedium, "progress", 0, scoreMedium);
        animationInnerMedium.setDuration(ANIM_PROGRESS);
        animationInnerMedium.setInterpolator(new DecelerateInterpolator());
        animationInnerMedium.start();
        pbInnerHard.setMax(AppConstants.SCORE_TOTAL_OF);
        ObjectAnimator animationInnerHard = ObjectAnimator.ofInt(pbInnerHard, "progress", 0, scoreHard);
        animationInnerHard.setDuration(ANIM_PROGRESS);
        animationInnerHard.setInterpolator(new DecelerateInterpolator());
        animationInnerHard.start();
    }

    /**
     * Counts the TextView from 0 up to count over ANIM_SCORE milliseconds, rewriting the text on
     * each animation frame.
     */
    private void countUpAnim(final TextView tv, int count) {
        final ValueAnimator animator = new ValueAnimator();
        animator.setObjectValues(0, count);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Zero-pads to at least four digits, so 7 shows as "0007" and 12345 shows as
                // "12345".
                tv.setText(String.format("%04d", (int) animation.getAnimatedValue()));
            }
        });
        animator.setDuration(ANIM_SCORE);
        animator.start();
    }

    @Override
    public void onClick(View view) {
        // Branches on the id of the tapped view. Share buttons pass the score parsed in init
        // together with the level title; play buttons open a new game screen for that level.
        switch (view.getId()) {
            case R.id.iv_home:
                // Going home is left to the activity's own back handling.
                getActivity().onBackPressed();
                break;
            case R.id.iv_share_easy:
                myShareDialog(scoreEasy, getString(R.string.easy));
                break;
            case R.id.iv_share_medium:
                myShareDialog(scoreMedium, getString(R.string.medium));
                break;
            case R.id.iv_share_hard:
                myShareDialog(scoreHard, getString(R.string.hard));
                break;
            case R.id.iv_play_easy: {
                // The level is handed over as the "mode" argument of the new PlayGroundFrag.
                Bundle bundle = new Bundle();
                PlayGroundFrag playGroundFrag = new PlayGroundFrag();
                bundle.putInt("mode", AppConstants.MODE_EASY);
                playGroundFrag.setArguments(bundle);
                showFragment(playGroundFrag, "PlayGroundFrag");
                break;
            }
            case R.id.iv_play_medium: {
                Bundle bundle = new Bundle();
                PlayGroundFrag playGroundFrag = new PlayGroundFrag();
                bundle.putInt("mode", AppConstants.MODE_MEDIUM);
                playGroundFrag.setArguments(bundle);
                showFragment(playGroundFrag, "PlayGroundFrag");
                break;
            }
            case R.id.iv_play_hard: {
                Bundle bundle = new Bundle();
                PlayGroundFrag playGroundFrag = new PlayGroundFrag();
                bundle.putInt("mode", AppConstants.MODE_HARD);
                playGroundFrag.setArguments(bundle);
                showFragment(playGroundFrag, "PlayGroundFrag");
                break;
            }
            default:
                break;
        }
    }

    /**
     * Swaps the fragment in R.id.container. The transaction is not added to the back stack, so
     * pressing back does not undo the swap.
     */
    private void showFragment(Fragment fragment, String tag) {
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, tag)
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commit();
    }

    /**
     * Shared by all three levels: the best score and the title of the level that was tapped.
     */
    private void myShareDialog(int score, String level) {
        // For a score of 42 this reads "42 (" + level title + ") is my best score, Play " + app
        // name + " to beat my score," followed by a newline and the store link.
        String shareMsg = score + " (" + level + ") is my best score, Play " + getString(R.string.app_name) +
                " to beat my score,\n" + getString(R.string.play_store_link);
        // Unlike shareMsg, this omits the store link, because the Facebook link content carries its
        // own URL.
        shareMsgFB = score + " (" + level + ") is my best score, Play " + getString(R.string.app_name) + " to beat my score.";
        // A plain-text ACTION_SEND intent; queryIntentActivities returns every installed activity
        // that can receive it.
        final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMsg);

        PackageManager pm = getActivity().getPackageManager();
        final List<ResolveInfo> activities = pm.queryIntentActivities(shareIntent, 0);

        // items is built in the same order as activities, so the row index the dialog reports at
        // tap time points to the matching ResolveInfo.
        final List<Item> items = new ArrayList<>();
        for (ResolveInfo ri : activities) {
            items.add(new Item(ri.loadLabel(getActivity().getPackageManager()).toString(), ri.loadIcon(getActivity().getPackageManager())));
        }

        ArrayAdapter<Item> adapter = new ArrayAdapter<Item>(getActivity(), android.R.layout.select_dialog_item, android.R.id.text1, items) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = view.findViewById(android.R.id.text1);
                textView.setText(items.get(position).getTitle());
                textView.setCompoundDrawablesWithIntrinsicBounds(items.get(position).getIcon(), null, null, null);
                // Converts 5 dp to pixels with rounding. At density 2.0 this is 5 * 2 + 0.5 =
                // 10.5, which truncates to 10. At density 1.5 it is 8.
                int dp5 = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
                textView.setCompoundDrawablePadding(dp5);
                return view;
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Share on");

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // The network check runs when a row is tapped, not when the dialog opens; offline
                // taps only show a toast.
                if (Utilities.getInstance(getActivity()).isNetworkAvailable()) {
                    ResolveInfo info = activities.get(item);
                    // The Facebook app gets the SDK share dialog with shareMsgFB instead of the
                    // plain intent.
                    if (info.activityInfo.packageName.equals("com.facebook.katana"))
                        fbShareDialog();
                    else {
                        // Pinning the package sends the intent straight to the chosen app, without
                        // the system chooser.
                        shareIntent.setPackage(info.activityInfo.packageName);
                        startActivity(shareIntent);
                    }
                } else
                    Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    private void fbShareDialog() {
        // A new CallbackManager is created on every Facebook share, replacing the one
        // onActivityResult forwards to.
        callbackManager = CallbackManager.Factory.create();
        ShareDialog shareDialog = new ShareDialog(getActivity());
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // A successful share logs the user out of the Facebook SDK session; cancel and
                // error are ignored.
                LoginManager.getInstance().logOut();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        });
        // When the share dialog cannot show link content, the method returns and nothing is shown.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            // The link points to the see-more-apps URL, while the score text goes in the
            // description.
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(getString(R.string.see_more_apps_link)))
                    .setContentTitle(getString(R.string.app_name)).setContentDescription(shareMsgFB)
                    .build();
            shareDialog.show(linkContent);
        }
    }

    /**
     * One share-dialog row: the app label as title and its launcher icon drawn to the left of the
     * text.
     */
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on so the ShareDialog callback can fire. callbackManager is assigned only
        // once fbShareDialog has run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears any view animation on each of the six rings when the fragment is destroyed.
        pbOuterEasy.clearAnimation();
        pbOuterMedium.clearAnimation();
        pbOuterHard.clearAnimation();
        pbInnerEasy.clearAnimation();
        pbInnerMedium.clearAnimation();
        pbInnerHard.clearAnimation();
    }
}
