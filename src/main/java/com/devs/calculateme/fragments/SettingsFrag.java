/*
 * Lets the player turn the game's sounds on or off. Once the view exists, the switch is set from
 * the stored setting, and each later toggle is written straight back to AppSession.
 */
package com.devs.calculateme.fragments;

import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import com.devs.calculateme.R;
import com.devs.calculateme.utils.AppSession;

/**
 * SettingsFrag class.
 * This class is used to switch the game's sounds on or off.
 */
public class SettingsFrag extends Fragment implements CompoundButton.OnCheckedChangeListener {

    private View parentView;
    /**
     * Created in init, so it stays null until onViewCreated has run; onCheckedChanged depends on
     * that order.
     */
    private AppSession appSession;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            parentView = inflater.inflate(R.layout.frag_settings, container, false);
        } catch (InflateException e) {
            e.printStackTrace();
        }
        return parentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        init(view);
    }

    private void init(View view) {
        appSession = new AppSession(getActivity());
        Switch swSound = view.findViewById(R.id.sw_sound);
        // The saved state is applied before the listener is attached, so loading it does not fire
        // onCheckedChanged and write the same value back.
        swSound.setChecked(appSession.isEnableSound());
        swSound.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        appSession.setEnableSound(isChecked);
    }
}
