/*
 * Shows a bottom sheet of actions for a video list entry in one of two modes, chosen by the "FROM"
 * argument. "private" shows the private section with unlock, delete and properties rows, while
 * "video_list" shows the normal section with hide, properties, rename and share rows. Each row
 * sends a fixed tag and the "click_position" argument to the host activity, which onAttach casts
 * to BottomSheetListener, and then closes the sheet. Both sections live in one layout, so opening
 * one mode hides the other.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.free.videoplayer.saxvideoplayer.bestplayer.R;
import com.free.videoplayer.saxvideoplayer.bestplayer.util.SAXPlayerUtilHelper;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.File;

public class SAXPlayerBottomSheetDialogViewForVideoList extends BottomSheetDialogFragment {
    public BottomSheetListener mListener;
    /**
     * Rows of both sections; only the rows of the mode that is opened are looked up and given
     * listeners.
     */
    LinearLayout mLvRenameFile, mLvShare, mLv_hide, mLv_properties, mLv_propertiesPrivate, mLv_deletePrivate, mLv_unlockPrivate, mLv_Private,mLv_nonPrivate;
    private TextView mTvName;
    private String mFileName, mNameOfVideo;
    /**
     * Index of the entry acted on, sent with every tag; it defaults to 0 when "click_position" is
     * absent.
     */
    public int position;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.hdmxplayerbottom_sheet_layout, container, false);
        // Binds the two section containers first, since either open method toggles their
        // visibility.
        layoutBinding(v);
        // Mode selection and row wiring both happen here, after the containers are bound.
        getDataFromBundle(v);
        return v;
    }

    private void layoutBinding(View v) {
        mLv_Private = v.findViewById(R.id.lv_bottomSheet_vListPrivate);
        mLv_nonPrivate = v.findViewById(R.id.lv_bottomSheet_vList);
    }

    private void openNonPrivate(View v) {
        mLv_Private.setVisibility(View.GONE);
        mLv_nonPrivate.setVisibility(View.VISIBLE);
        mLv_hide =  v.findViewById(R.id.lv_hide_bottom_main);
        mLvRenameFile =  v.findViewById(R.id.lv_bottomSheet_rename);
        mLvShare =  v.findViewById(R.id.lv_share_vList);
        mLv_properties =  v.findViewById(R.id.lv_properties_main);
        mTvName = v.findViewById(R.id.tv_bottomScreen_name);
        // In the normal mode the "name" argument is treated as a path and only its last segment is
        // shown, so "/storage/Movies/clip.mp4" shows "clip.mp4". A missing name makes the File
        // constructor throw, which getDataFromBundle catches and reports as a toast.
        mTvName.setText(new File(mFileName).getName());

        mLv_hide.setOnClickListener(v1 -> {
            mListener.onClicked("hide", position);
            dismiss();
        });
        mLv_properties.setOnClickListener(v12 -> {
            mListener.onClicked("properties", position);
            dismiss();
        });
        mLvRenameFile.setOnClickListener(v13 -> {
            mListener.onClicked("rename_video_list", position);
            dismiss();
        });
        mLvShare.setOnClickListener(v14 -> {
            mListener.onClicked("share_video", position);
            dismiss();
        });
    }


    private void openPrivate(View view) {
        mLv_Private.setVisibility(View.VISIBLE);
        mLv_nonPrivate.setVisibility(View.GONE);

        mLv_propertiesPrivate =  view.findViewById(R.id.lv_propertiesPrivate);
        mLv_unlockPrivate =  view.findViewById(R.id.lv_unLockPrivate);
        mLv_deletePrivate =  view.findViewById(R.id.lv_deletePrivate);
        mTvName = view.findViewById(R.id.tv_bottomScreen_name);
        // The private mode shows the "name" value exactly as given, without trimming it to a file
        // name.
        mTvName.setText(mFileName);

        mLv_unlockPrivate.setOnClickListener(v -> {
            mListener.onClicked("unlock_private",position);
            dismiss();
        });
        mLv_deletePrivate.setOnClickListener(v -> {
            mListener.onClicked("delete_private",position);
            dismiss();
        });
        mLv_propertiesPrivate.setOnClickListener(v -> {
            mListener.onClicked("properties_private",position);
            dismiss();
        });


    }


    private void getDataFromBundle(View view) {
        try {
            Bundle bundle = getArguments();
            if(bundle != null) {
                position = bundle.getInt("click_position",0);
                mFileName = bundle.getString("name");
                // Calling equalsIgnoreCase on the literal copes with a null "FROM" and ignores
                // letter case. Any other value opens neither section and attaches no listeners.
                if ("private".equalsIgnoreCase(bundle.getString("FROM"))) {
                    openPrivate(view);
                }else if ("video_list".equalsIgnoreCase(bundle.getString("FROM"))) {
                    openNonPrivate(view);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(getActivity(),"some error occurs");
        }
    }

    /**
     * tag names the action, such as "hide" or "unlock_private", and pos is the position read from
     * the arguments.
     */
    public interface BottomSheetListener {
        void onClicked(String tag, int pos);
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            mListener = (BottomSheetListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement BottomSheetListener");
        }
    }

    /**
     * Reads the "pos" and "name_file" keys, not the "click_position" and "name" keys that
     * getDataFromBundle uses.
     */
    private void getBundleData() {
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                position = bundle.getInt("pos");
                mNameOfVideo = bundle.getString("name_file");
            }
        } catch (Exception e) {
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(getActivity(), "Some error occurs");
        }
    }

}
