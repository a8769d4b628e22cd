/*
 * Asks whether to resume or restart a video, showing the "video_title" argument as its title. The
 * host activity must implement both listener interfaces. The start-over and resume labels and the
 * checkbox pass the tapped view to ResumeDialogListener, and the host tells the choices apart by
 * that view. Every dismissal, by button or otherwise, sends "dismiss" to
 * ResumeDialogListenerDismiss.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.free.videoplayer.saxvideoplayer.bestplayer.R;

public class SAXPlayerResumeDialog extends DialogFragment {
    private String mTitle;
    private TextView mTv_title, mTv_strat_over, mTv_resume;
    public ResumeDialogListener mDialogListener;
    private CheckBox mCb_default;
    private ResumeDialogListenerDismiss mDialogListenerDismiss;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.hdmxplayerresume_dialog, container, false);
        initView(v);
        // Listeners are attached after initView, which binds the views they use.
        getClickOfView();


        // Without arguments, the title view keeps the text from its layout.
        if (getArguments() != null) {
            mTitle = getArguments().getString("video_title");
            mTv_title.setText(mTitle);
        }

        return v;
    }

    private void getClickOfView() {
        mTv_strat_over.setOnClickListener(v -> {
            mDialogListener.onClicked(v);
            // Dismissing after the callback also triggers onDismiss, so the host receives both the
            // view click and "dismiss".
            dismiss();
        });

        mTv_resume.setOnClickListener(v -> {
            mDialogListener.onClicked(v);
            dismiss();
        });

        // The checkbox reports each toggle but leaves the dialog open, so the user can still pick
        // an option.
        mCb_default.setOnClickListener(v -> mDialogListener.onClicked(v));
    }

    public interface ResumeDialogListener {
        void onClicked(View view);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            mDialogListener = (ResumeDialogListener) context;
            // Both casts must succeed, so a host that lacks either interface fails here at attach.
            mDialogListenerDismiss = (ResumeDialogListenerDismiss) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement BottomSheetListener");
        }
    }

    private void initView(View v) {
        mTv_title = v.findViewById(R.id.tv_title_resume_dialog);
        mTv_strat_over = v.findViewById(R.id.tv_start_resume_dialog);
        mTv_resume = v.findViewById(R.id.tv_res_resume_dialog);
        mCb_default = v.findViewById(R.id.cb_resume_dialog);
    }

    public interface ResumeDialogListenerDismiss {
        void onClicked(String tag);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for every dismissal, including the button paths above, and relies on onAttach
        // having set this listener.
        mDialogListenerDismiss.onClicked("dismiss");
    }
}
