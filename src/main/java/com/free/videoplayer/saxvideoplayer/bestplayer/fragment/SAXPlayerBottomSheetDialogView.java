/*
 * Shows a bottom sheet of actions for one video and reports the chosen action to the host
 * activity. onAttach casts the activity to BottomSheetListener. onCreateView then reads the
 * position and name from the arguments and wires each row so that a tap sends a fixed tag with
 * that position and closes the sheet. The listener field is therefore set before any row can be
 * tapped.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.free.videoplayer.saxvideoplayer.bestplayer.R;
import com.free.videoplayer.saxvideoplayer.bestplayer.util.SAXPlayerUtilHelper;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class SAXPlayerBottomSheetDialogView extends BottomSheetDialogFragment {
    /**
     * The host activity, cast in onAttach; every row tap calls it.
     */
    public BottomSheetListener mListener;
    private LinearLayout mLv_hide, mLv_rename, mLv_delete, mLv_properties;
    /**
     * Position of the item the sheet acts on, taken from the "pos" argument; it stays 0 when no
     * arguments were given.
     */
    public int mClickPosition;
    private String mNameOfVideo;
    private TextView mTvName, mTvDelete;
    private ImageView mImgDelete;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.hdmxplayerbottom_sheet_layout, container, false);

        mLv_hide = v.findViewById(R.id.lv_hide_bottom_main);
        // Reads the arguments before mNameOfVideo is shown on mTvName below.
        getBundleData();
        mLv_rename = v.findViewById(R.id.lv_bottomSheet_rename);
        // The share row of the shared layout serves here as the delete row, and changeOnView swaps
        // its icon and text to match.
        mLv_delete = v.findViewById(R.id.lv_share_vList);
        mLv_properties = v.findViewById(R.id.lv_properties_main);

        mImgDelete = v.findViewById(R.id.img_delete_main_bottomView);
        mTvDelete = v.findViewById(R.id.tv_delete_main_bottomView);
        mTvName = v.findViewById(R.id.tv_bottomScreen_name);
        // The properties row is hidden, so this sheet offers only hide, rename and delete.
        mLv_properties.setVisibility(View.GONE);

        changeOnView();

        mTvName.setText(mNameOfVideo);
        // Each tap sends the tag and position to the host first and only then dismisses the sheet.
        mLv_hide.setOnClickListener(v1 -> {
            mListener.onClicked("for_hide", mClickPosition);
            dismiss();
        });
        mLv_rename.setOnClickListener(v12 -> {
            mListener.onClicked("rename_main", mClickPosition);
            dismiss();
        });
        mLv_delete.setOnClickListener(v13 -> {
            mListener.onClicked("delete_main", mClickPosition);
            dismiss();
        });
        return v;
    }

    private void changeOnView() {
        mImgDelete.setImageResource(R.drawable.ic_delete1);
        mTvDelete.setText(R.string.delete);
    }

    /**
     * Missing keys leave the position at 0 and the name null, which shows an empty title.
     */
    private void getBundleData() {
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                mClickPosition = bundle.getInt("pos");
                mNameOfVideo = bundle.getString("name_file");
            }
        } catch (Exception e) {
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(getActivity(), "Some error occurs");
        }
    }

    /**
     * tag is one of "for_hide", "rename_main" or "delete_main", and pos is mClickPosition.
     */
    public interface BottomSheetListener {
        void onClicked(String tag, int pos);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // Throws when the host activity does not implement the listener, so a wrong host fails
            // at attach rather than at the first tap.
            mListener = (BottomSheetListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement BottomSheetListener");
        }
    }

}
