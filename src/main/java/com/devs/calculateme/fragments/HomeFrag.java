/*
 * Shows the home menu: it inflates the home layout, starts loading one interstitial ad, and routes
 * six tappable views to settings, help, a game start at one of three difficulty modes, or the
 * score board. Each tap goes through showAd. When the network is up and an ad is loaded, showAd
 * shows the ad and waits until it closes or fails to show before navigating; otherwise it
 * navigates at once. Navigation replaces the activity's container view and pushes a back-stack
 * entry named by the fragment's tag. The ad field is shared by the load callback, showAd and the
 * ad's full-screen callbacks.
 */
package com.devs.calculateme.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.devs.calculateme.R;
import com.devs.calculateme.utils.AppConstants;
import com.devs.calculateme.utils.Utilities;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

public class HomeFrag extends Fragment implements View.OnClickListener {
    private static final String TAG = "HomeFrag";
    /**
     * Holds the ad only from a successful load until it is dismissed or fails to show; null means
     * no ad is ready, and navigation then skips the ad.
     */
    AdManagerInterstitialAd mAdManagerInterstitialAd;

    private Utilities utilities;

    private View parentView;
    private Button btnEasy, btnMedium, btnHard;
    private Button btnScore;

    public HomeFrag() {
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If inflation throws, the trace is printed and null is returned, so the fragment has no
        // view and onViewCreated is not reached.
        try {
            parentView = inflater.inflate(R.layout.frag_home, container, false);
        } catch (InflateException e) {
            e.printStackTrace();
        }

        return parentView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        // One load per view creation, and its callbacks run later, so a tap that comes before
        // onAdLoaded finds the field null and navigates without an ad.
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        AdManagerInterstitialAd.load(requireActivity(), getString(R.string.ads_full), adRequest,
                new AdManagerInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
                        // The mAdInterstitial is loaded and ready be shown.
                        mAdManagerInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.d(TAG, loadAdError.toString());
                        mAdManagerInterstitialAd = null;
                    }
                });

        init(view);
    }


    private void init(View view) {
        ImageView ivSettings = view.findViewById(R.id.iv_settings);
        ImageView ivHelp = view.findViewById(R.id.iv_help);
        btnEasy = view.findViewById(R.id.btn_easy);
        btnMedium = view.findViewById(R.id.btn_medium);
        btnHard = view.findViewById(R.id.btn_hard);
        btnScore = view.findViewById(R.id.btn_score);

        ivSettings.setOnClickListener(this);
        ivHelp.setOnClickListener(this);
        btnEasy.setOnClickListener(this);
        btnMedium.setOnClickListener(this);
        btnHard.setOnClickListener(this);
        btnScore.setOnClickListener(this);


        utilities = Utilities.getInstance(getActivity());
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View view) {
        StartFrag startFrag;
        // Every tap builds the same bundle with new_score -1, but only the three StartFrag cases
        // attach it; for example, btn_medium yields arguments {new_score: -1, mode: MODE_MEDIUM}
        // and a StartFrag shown under the tag StartFrag.
        Bundle bundle = new Bundle();
        bundle.putInt("new_score", -1);
        // An id not listed here falls through with no navigation.
        switch (view.getId()) {
            case R.id.iv_settings:
                showAd(new SettingsFrag(),"SettingsFrag");
                break;
            case R.id.iv_help:
                showAd(new HelpFrag(),"HelpFrag");
                break;
            case R.id.btn_easy:
                bundle.putInt("mode", AppConstants.MODE_EASY);
                startFrag = new StartFrag();
                startFrag.setArguments(bundle);
                showAd(startFrag,"StartFrag");
                break;
            case R.id.btn_medium:
                bundle.putInt("mode", AppConstants.MODE_MEDIUM);
                startFrag = new StartFrag();
                startFrag.setArguments(bundle);
                showAd(startFrag,"StartFrag");
                break;
            case R.id.btn_hard:
                bundle.putInt("mode", AppConstants.MODE_HARD);
                startFrag = new StartFrag();
                startFrag.setArguments(bundle);
                showAd(startFrag,"StartFrag");
                break;
            case R.id.btn_score:
                showAd(new ScoreBoardFrag(),"ScoreBoardFrag");
                break;
        }

    }

    /**
     * The ad is shown only when the network check passes and an ad is loaded; the callbacks
     * capture the destination fragment, so navigation happens after the ad rather than alongside
     * it.
     */
    private void showAd(Fragment fragment,String tag) {
        if (Utilities.getInstance(getActivity()).isNetworkAvailable() && mAdManagerInterstitialAd != null) {
            mAdManagerInterstitialAd.show(requireActivity());
            mAdManagerInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                    Log.d(TAG, "Ad was clicked.");
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    Log.d(TAG, "Ad dismissed fullscreen content.");
                    // Clearing the field sends later taps straight to showFragment, since no new
                    // load starts until onViewCreated runs again.
                    mAdManagerInterstitialAd = null;
                    showFragment(fragment,tag);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    Log.e(TAG, "Ad failed to show fullscreen content.");
                    // A show failure is handled like a dismissal, so the tap still reaches its
                    // destination.
                    mAdManagerInterstitialAd = null;
                    showFragment(fragment,tag);
                }

                @Override
                public void onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    Log.d(TAG, "Ad recorded an impression.");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    Log.d(TAG, "Ad showed fullscreen content.");
                }
            });
        } else {
           // With no network or no ready ad, navigation happens immediately.
           showFragment(fragment,tag);
        }
    }

    private void showFragment(Fragment fragment,String tag) {
        // Replacing R.id.container and adding to the back stack under the same tag lets Back
        // return to this home screen; commitAllowingStateLoss lets the commit go through even when
        // it comes from an ad callback after the activity has saved its state, where a plain
        // commit would throw.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment,tag).setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(tag).commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
