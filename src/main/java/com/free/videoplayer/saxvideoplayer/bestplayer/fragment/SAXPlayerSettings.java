/*
 * Shows a settings screen as a list of four entries and opens a dialog for each tapped entry that
 * reads the current value from SAXPlayerSessionManager and writes the chosen one back.
 * onCreateView finds the views, creates the manager, fills the list and loads the stored resume
 * mode into selected_item before it attaches the item click handler. The resume dialog pre-checks
 * selected_item and updates it on each pick, so the choice stays marked when the dialog is
 * reopened in the same fragment. The other dialogs set yes/no or orientation values and confirm
 * with a snackbar anchored to the list.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.free.videoplayer.saxvideoplayer.bestplayer.R;
import com.free.videoplayer.saxvideoplayer.bestplayer.classes.SAXPlayerSessionManager;
import com.free.videoplayer.saxvideoplayer.bestplayer.util.SAXPlayerUtilHelper;

public class SAXPlayerSettings extends Fragment {
    private ImageView mImgBack;
    public ListView mListView;
    private LinearLayout mLlAdContainer;
    /**
     * Row order fixes the positions that getClickFromListView dispatches on: 0 resume, 1
     * orientation, 2 brightness, 3 auto play next.
     */
    private String[] settingList = {"Resume Video", "Video Orientation", "Remember Brightness", "Auto Play Next Video"};
    /**
     * Choice labels for the resume dialog; indexes 0, 1 and 2 map to the stored strings resume,
     * start and Ask.
     */
    private CharSequence[] values = {" Yes", " NO ", " Ask Me First"};

    public SAXPlayerSessionManager mManager;
    /**
     * Index of the checked resume choice in values; it starts at 0 and keeps its last value if the
     * stored string matches none of the three.
     */
    public int selected_item;
    public AlertDialog alertDialog;
    private String mRadio_selected;
    public AlertDialog mDialogOrientation;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        // Order matters: the views must be found before listeners and the adapter are set, and
        // mManager must exist before getSharedValue reads it. An exception at any step skips the
        // remaining steps and shows a toast, but the inflated view is still returned.
        try {
            initViews(view);
            initObject();
            getClickOfView();
            initListView();
            getSharedValue();
            getClickFromListView();
        } catch (Exception e) {
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(getActivity(), "Some Error Occurs");
        }
        return view;
    }

    // method call when click on any view & work will done
    private void getClickOfView() {
        mImgBack.setOnClickListener(v ->
        {
            // The click can arrive after the fragment is detached, so the activity is checked
            // before use.
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });
    }

    private void initListView() {
        if (getActivity() != null) {
            mListView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.hdmxplayerlist_item, settingList));
        }
    }

    // method to get shared pref value
    private void getSharedValue() {
        mRadio_selected = mManager.getDefault();
        getCheckedItem();
    }

    //method to check default item radio string
    private void getCheckedItem() {
        // Case-insensitive match of the stored string to a dialog index, e.g. "START" gives 1 and
        // "ask" gives 2.
        if (mRadio_selected.equalsIgnoreCase("start")) {
            selected_item = 1;
        } else if (mRadio_selected.equalsIgnoreCase("Ask")) {
            selected_item = 2;
        } else if (mRadio_selected.equalsIgnoreCase("resume")) {
            selected_item = 0;
        }
    }

    private void initObject() {
        mManager = new SAXPlayerSessionManager(getActivity());
    }

    // method to get item click of listView item
    private void getClickFromListView() {
        mListView.setOnItemClickListener((parent, view, position, id) ->
        {
            // Positions follow the order of settingList, so reordering that array needs the same
            // change here.
            if (position == 0) {
                openDialog(view);
            } else if (position == 1) {
                openOrientationDialog();
            } else if (position == 2) {
                OpenRememberBrightness();
            } else if (position == 3) {
                openAutoPlayNext();
            }
        });
    }

    public void openAutoPlayNext() {
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.auto_play);
            // The message only reports the stored value; either button writes its value even when
            // it is unchanged.
            if (mManager.getIsPlayNext()) {
                builder.setMessage(R.string.cur_set_y);
            } else {
                builder.setMessage(R.string.cur_set_n);
            }
            builder.setPositiveButton(getString(R.string.yes), (dialog, which) ->
            {
                mManager.setIsPlayNext(true);
                showSnackBar();
            });

            builder.setNegativeButton(R.string.no, (dialog, which) ->
            {
                mManager.setIsPlayNext(false);
                showSnackBar();
            });
            builder.create().show();
        }
    }

    public void OpenRememberBrightness() {
        // Any exception while building the dialog is printed and no dialog appears.
        try {
            if (getActivity() != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Remember Brightness of Video?");
                if (mManager.getIsRememberBrightness()) {
                    builder.setMessage("Current setting is YES");
                } else {
                    builder.setMessage("Current setting is NO");
                }
                builder.setPositiveButton(getString(R.string.yes), (dialog, which) ->
                {
                    mManager.setIsRememberBrightness(true);
                    showSnackBar();
                });
                builder.setNegativeButton(R.string.no, (dialog, which) ->
                {
                    mManager.setIsRememberBrightness(false);
                    showSnackBar();
                });
                builder.create().show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //method to open orientation dialog
    public void openOrientationDialog() {
        if (getActivity() != null) {
            //set pop up dialog layout view
            View view = getLayoutInflater().inflate(R.layout.hdmxplayerorientation_dialog, null);
            TextView mCurrent, mAutomatic, mLandscape;
            mAutomatic = view.findViewById(R.id.tv_orDialog_automatic);
            mLandscape = view.findViewById(R.id.tv_orDialog_landscape);
            mCurrent = view.findViewById(R.id.tv_orDialog_current);

            mAutomatic.setText(R.string.or_auto);
            mLandscape.setText(R.string.or_land);
            // Only the exact lowercase "landscape" shows the first text; every other stored value,
            // including "automatic", shows the second.
            if (mManager.getOrientation().equals("landscape")) {
                mCurrent.setText(R.string.land_ori);
            } else {
                mCurrent.setText(R.string.land_or);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(view);


            // method to handle click event on landscape item
            mLandscape.setOnClickListener(v -> {
                mManager.setOrientation("landscape");
                // mDialogOrientation is assigned at create below, before show, so it is set by the
                // time a row can be tapped.
                mDialogOrientation.dismiss();
                SAXPlayerUtilHelper.showSnackBar(getActivity(), mListView, getString(R.string.landscape_or_selected));
            });

            // click event on automatic imtem
            mAutomatic.setOnClickListener(v -> {
                mManager.setOrientation("automatic");
                mDialogOrientation.dismiss();
                SAXPlayerUtilHelper.showSnackBar(getActivity(), mListView, getString(R.string.automatic_or_selected));
            });

            mDialogOrientation = builder.create();
            mDialogOrientation.show();
        }
    }

    //method to open dialog
    public void openDialog(View view) {
        try {
            // The builder takes the clicked row's context instead of getActivity, so no attached
            // check is made here.
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle("Resume");
            // selected_item pre-checks the stored choice; a tap saves at once and closes the
            // dialog, since there is no confirm button.
            builder.setSingleChoiceItems(values, selected_item, (dialog, which) ->
            {
                if (which == 0) {
                    mManager.setDeftault("resume");
                    selected_item = 0;
                } else if (which == 1) {
                    mManager.setDeftault("start");
                    selected_item = 1;
                } else if (which == 2) {
                    mManager.setDeftault("Ask");
                    selected_item = 2;
                }

                // alertDialog is assigned at create below, before the dialog is shown and any item
                // can be tapped.
                alertDialog.dismiss();
            });
            alertDialog = builder.create();
            alertDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(getActivity(), "Some Error Occurs");
        }
    }

    private void initViews(View view) {
        mListView = view.findViewById(R.id.lv_setting);
        mImgBack = view.findViewById(R.id.img_back_settings);
    }

    /**
     * Shared confirmation for the yes/no dialogs, anchored to the list so it shows over the
     * settings screen.
     */
    public void showSnackBar() {
        SAXPlayerUtilHelper.showSnackBar(getActivity(), mListView, getString(R.string.sett_saved));
    }
}
