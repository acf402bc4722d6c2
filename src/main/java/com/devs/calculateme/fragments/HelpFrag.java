/*
 * Shows the how-to-play screen by inflating its layout; nothing else is set up here, so what the
 * screen shows comes from the layout alone.
 */
package com.devs.calculateme.fragments;

import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.devs.calculateme.R;

/**
 * HelpFrag class.
 * This class is used to show how to play.
 */
public class HelpFrag extends Fragment {

    private View parentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            parentView = inflater.inflate(R.layout.frag_help, container, false);
        } catch (InflateException e) {
            e.printStackTrace();
        }
        // When inflation throws, the error is only printed and parentView, still null on first
        // creation, is returned.
        return parentView;
    }
}
