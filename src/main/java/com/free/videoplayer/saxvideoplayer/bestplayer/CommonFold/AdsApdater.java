/*
 * Adapts a list of AppList entries into RecyclerView rows, each showing the entry's name and a
 * logo loaded by Glide inside a container that plays the shake_view animation whenever the row is
 * bound. The list and context are fixed at construction, and row count and contents are read from
 * the list on each call, so changes to the list show only once the adapter is notified.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer.CommonFold;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.free.videoplayer.saxvideoplayer.bestplayer.R;

import java.util.List;

public class AdsApdater extends RecyclerView.Adapter<AdsApdater.MyViewHolder> {

    private List<AppList> appList;
    private Context context;
    /**
     * Reloaded on every bind and overwritten each time, so it only holds the animation started
     * most recently.
     */
    Animation shake;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView img_logo;
        public RelativeLayout image_rl;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.txt_name);
            img_logo = view.findViewById(R.id.img_logo);
            image_rl = view.findViewById(R.id.image_rl);
        }
    }

    public AdsApdater(Context context, List<AppList> appList) {
        this.context = context;
        this.appList = appList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.app_list_row, parent, false);
        // Sets a minimum row height of a quarter of the parent's measured width, so cells in a
        // four-column grid come out roughly square; for example, a 1080 px wide list gives 270 px
        // rows. Before the parent has been measured this is 0 and sets no minimum.
        itemView.setMinimumHeight(parent.getMeasuredWidth() / 4);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.title.setText(appList.get(position).getName());
        // Selecting the title lets it scroll as a marquee if its layout uses marquee ellipsizing.
        holder.title.setSelected(true);
        Glide.with(context)
                .load(appList.get(position).getLogo())
                .into(holder.img_logo);
        shake = AnimationUtils.loadAnimation(context, R.anim.shake_view);
        // Clearing first makes a recycled row restart the shake from the beginning instead of
        // keeping an earlier run.
        holder.image_rl.clearAnimation();
        holder.image_rl.startAnimation(shake);
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }
}
