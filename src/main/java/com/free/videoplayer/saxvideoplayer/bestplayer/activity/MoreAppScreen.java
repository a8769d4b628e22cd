/*
 * Shows the shared Method.appListArrayList as a four-column grid. Tapping an item opens that app's
 * store listing through the market scheme, or through the web store page when no activity handles
 * that scheme.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.free.videoplayer.saxvideoplayer.bestplayer.CommonFold.AdsApdater;
import com.free.videoplayer.saxvideoplayer.bestplayer.CommonFold.ItemClickSupport;
import com.free.videoplayer.saxvideoplayer.bestplayer.CommonFold.Method;
import com.free.videoplayer.saxvideoplayer.bestplayer.R;

public class MoreAppScreen extends AppCompatActivity {
    RecyclerView recyel_view_local;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);

        recyel_view_local = findViewById(R.id.recyel_view);
        ItemClickSupport.addTo(recyel_view_local).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                // The position indexes the same shared list the adapter was built from, so that
                // list must not change while the grid is shown.
                String packageName = Method.appListArrayList.get(position).getPackagename();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        });
        // With a null or empty list no adapter or layout manager is set, so the grid stays blank
        // even though the click listener is attached.
        if (Method.appListArrayList != null && Method.appListArrayList.size() > 0) {
            AdsApdater adapter = new AdsApdater(getApplicationContext(), Method.appListArrayList);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 4, GridLayoutManager.VERTICAL, false);
            recyel_view_local.setLayoutManager(gridLayoutManager);
            recyel_view_local.setItemAnimator(new DefaultItemAnimator());
            recyel_view_local.setAdapter(adapter);
        }
    }
}
