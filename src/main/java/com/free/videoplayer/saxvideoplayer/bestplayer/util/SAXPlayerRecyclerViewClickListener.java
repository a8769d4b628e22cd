/*
 * Callback for taps and long presses on a list row, given the row's view and its position.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer.util;

import android.view.View;

public interface SAXPlayerRecyclerViewClickListener {

    void recyclerViewListClicked(View v, int position);

    void recyclerViewListLongClicked(View v, int position);
}
