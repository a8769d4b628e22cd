/*
 * PIN screen for the private folder, run as a three-mode flow based on two stored values in which
 * the text "null" means unset. With both unset, the first entry is staged as the confirm PIN and
 * the screen relaunches itself. With a confirm PIN pending, a matching entry becomes the real PIN
 * and opens SAXPlayerPrivateList. Otherwise each entry is checked against the real PIN.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer.playerfile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.free.videoplayer.saxvideoplayer.bestplayer.R;
import com.free.videoplayer.saxvideoplayer.bestplayer.classes.SAXPlayerSessionManager;
import com.free.videoplayer.saxvideoplayer.bestplayer.util.SAXPlayerLockEditText;
import com.free.videoplayer.saxvideoplayer.bestplayer.util.SAXPlayerUtilHelper;

public class SAXPlayerPrivateFolder extends AppCompatActivity {

    public SAXPlayerLockEditText mEt_lock;
    private ImageView mImgBack;
    private TextView mTvSimpleText;
    public SAXPlayerSessionManager mSessionManager;
    public boolean isFirsTime ;
    public boolean isSecondTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hdmxplayeractivity_private_folder);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // This order matters: checkFirstTime reads mSessionManager and writes mTvSimpleText, and
        // listenerForLock uses mEt_lock, so views and the session manager must be bound first.
        bindView();
        bindObject();
        getData();

        checkFirstTime();
        clickOnView();
        listenerForLock();

    }

    private void bindObject() {
        mSessionManager = new SAXPlayerSessionManager(this);
    }

    private void checkFirstTime() {

        // Both values read "null" (in any case) only before any PIN has been started, which
        // selects setup mode.
        if (mSessionManager.getPinForPrivate().equalsIgnoreCase("null")
                &&
                mSessionManager.getPinForPrivateConform().equalsIgnoreCase("null")) {
            isFirsTime = true;
            mTvSimpleText.setText(R.string.set_your_pin);


        } else if (mSessionManager.getPinForPrivateConform().equalsIgnoreCase("null")) {
            // Reached when a real PIN is stored and no confirmation is pending, giving plain
            // unlock mode with both flags left false.
            mTvSimpleText.setText(R.string.please_enter_pin);

        } else {
            // A pending confirm PIN means this instance was started by openPrivateFolder after the
            // first entry, so the next entry must repeat it.
            isSecondTime = true;
            mTvSimpleText.setText(R.string.conform_pin);

        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void listenerForLock() {
        // Only exceptions raised while registering the listener reach this catch; those thrown
        // later inside onPinEntered are not caught here.
        try {

            mEt_lock.setOnPinEnteredListener(new SAXPlayerLockEditText.OnPinEnteredListener() {
                @Override
                public void onPinEntered(CharSequence pin) {

                    if (isFirsTime) {

                        // The first entry is only staged; a fresh instance of this screen reads it
                        // back in checkFirstTime and asks for it again.
                        isFirsTime = false;

                        mSessionManager.setPinForPrivateConform(pin.toString());
                        openPrivateFolder();

                    } else if (isSecondTime){
                        // Compared ignoring case, whereas the unlock check below uses exact
                        // equals.
                        if (mSessionManager.getPinForPrivateConform().
                                equalsIgnoreCase(pin.toString())) {
                            isSecondTime = false;

                            // Resetting the confirm value to "null" makes later launches fall into
                            // unlock mode.
                            mSessionManager.setPinForPrivateConform("null");
                            mSessionManager.setPinForPrivate(pin.toString());
                            SAXPlayerUtilHelper.showToast(SAXPlayerPrivateFolder.this,getString(R.string.pin_is_set));
                            openPrivateList();
                        } else {
                            setError();
                        }


                    } else {
                        // With no real PIN stored, entries in this branch do nothing.
                        if (!mSessionManager.getPinForPrivate().equalsIgnoreCase("null")) {

                            if (pin.toString().equals(mSessionManager.getPinForPrivate())) {
                                openPrivateList();
                            } else {
                                setError();
                            }
                        }
                    }
                }


            });
        } catch (Exception e) {
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(this,"Some Error Occurs");
        }
    }

    public void openPrivateList() {

        Intent intent = new Intent(SAXPlayerPrivateFolder.this, SAXPlayerPrivateList.class);
        intent.putExtra("FROM", "private");
        startActivity(intent);

    }

    public void openPrivateFolder() {

        // No extras are passed, so the new instance picks its mode only from the stored PIN
        // values.
        Intent intent = new Intent(SAXPlayerPrivateFolder.this, SAXPlayerPrivateFolder.class);

        startActivity(intent);

    }

    public void setError(){
        mEt_lock.setError(true);
        SAXPlayerUtilHelper.showSnackBar(this,
                mEt_lock,"WRONG PIN TRY AGAIN");
        // The wrong entry stays shown in the error state for 500 ms before the field is cleared
        // for another try.
        mEt_lock.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEt_lock.setText(null);
            }
        },500);
    }

    /*--------------------------------------------------------------------------------------------
     * Sub onCreate Methods
     * -------------------------------------------------------------------------------------------
     * */


    private void clickOnView() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going back discards a staged confirm PIN, so an unfinished setup starts over on
                // the next visit, while a fully set PIN is kept.
                mSessionManager.setPinForPrivateConform("null");
               onBackPressed();
            }
        });
    }

    private void bindView() {
        mEt_lock = findViewById(R.id.et_private_pin);
        mImgBack = findViewById(R.id.img_back_privateFolder);
        mTvSimpleText = findViewById(R.id.tv_private);
    }

    private void getData() {
    }

}
