/*
 * A fragment whose only behaviour is to inflate the fragment_delete_dialog layout into its
 * container without attaching it; it keeps no state and handles no input.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.free.videoplayer.saxvideoplayer.bestplayer.R;

public class SAXPlayerDeleteDialog extends Fragment {

    /**
     * The framework recreates fragments through this no-argument constructor, so it has to stay
     * public.
     */
    public SAXPlayerDeleteDialog() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_delete_dialog, container, false);
    }
}
