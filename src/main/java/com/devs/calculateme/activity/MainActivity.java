package com.devs.calculateme.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.devs.calculateme.MyApplication;
import com.devs.calculateme.R;
import com.devs.calculateme.fragments.HomeFrag;
import com.devs.calculateme.fragments.PlayGroundFrag;

/**
 * Hosts every screen of the game as a fragment in R.id.container, starting with HomeFrag.
 */
public class MainActivity extends FragmentActivity {

    /**
     * Handles Back while the game is the fragment in the container.
     */
    public interface OnBackPressedListener {
        void doBack();
    }

    private OnBackPressedListener onBackPressedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new HomeFrag(), "HomeFrag").commit();
        }
    }

    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        this.onBackPressedListener = onBackPressedListener;
    }

    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.container);
        if (current instanceof PlayGroundFrag && onBackPressedListener != null) {
            onBackPressedListener.doBack();
            return;
        }
        super.onBackPressed();
        // The game and the result screen replace their screen without a back stack entry, so the
        // pop brings home back while the result screen is still in the container.
        if (current != null && current.isAdded() && !isFinishing()) {
            getSupportFragmentManager().beginTransaction().remove(current).commit();
        }
    }

    /**
     * Pops the back stack once; the pop runs after the transactions already committed.
     */
    public void popFragment() {
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Removes the fragment that is in the container now, after any pending pop.
     */
    public void removeCurrentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment current = fragmentManager.findFragmentById(R.id.container);
        if (current != null) {
            fragmentManager.beginTransaction().remove(current).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.activityPaused();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.activityDestroyed();
    }
}
