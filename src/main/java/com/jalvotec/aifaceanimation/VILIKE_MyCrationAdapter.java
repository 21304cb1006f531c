/*
 * Lists the user's saved creation files, each with a Glide-loaded circular thumbnail and a play
 * overlay when the path contains .mp4. Tapping a thumbnail passes that file's absolute path to the
 * hosting VILIKE_MyCreationActivity through callIntent. Every position reports its own view type
 * and uses its position as its item id, so holders are never shared between positions.
 */
package com.jalvotec.aifaceanimation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class VILIKE_MyCrationAdapter extends RecyclerView.Adapter<VILIKE_MyCrationAdapter.MyViewHolder> {
    ProgressDialog pd;
    public ArrayList<Integer> pos = new ArrayList<>();
    boolean downloding = false;
    private Activity mContext;
    private ArrayList<File> albumList = new ArrayList<>();

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView count, protext, protextshare;
        public ImageView thumbnail, overflow, download;
        public ImageView share;

        ProgressBar pb, pbshare;
        LinearLayout rlpb;
        RelativeLayout rl;
        VILIKE_CircularImageView img_thumbnail;
        ImageView imageViewPlayThumb;

        LinearLayout ll_background;
        public TextView title;
        RelativeLayout rlmain;

        public MyViewHolder(View view) {
            super(view);
            imageViewPlayThumb = view.findViewById(R.id.imageViewPlayThumb);
            rlmain = view.findViewById(R.id.rlmain);
            img_thumbnail = view.findViewById(R.id.img_thumbnail);

            ll_background = view.findViewById(R.id.ll_background);

            VILIKE_HelperResizer.setHeightWidthAsWidth(mContext, ll_background, 980, 700);

            VILIKE_HelperResizer.setHeightWidthAsWidth(mContext, imageViewPlayThumb, 120, 120);
        }

    }

    String filename;
    int clickedPosition;

    /**
     * mContext must be a VILIKE_MyCreationActivity, because the thumbnail click casts it to that
     * class; the list is kept by reference, and the ProgressDialog is created here up front.
     */
    public VILIKE_MyCrationAdapter(Activity mContext, ArrayList<File> albumList) {

        this.mContext = mContext;
        this.albumList = albumList;
        pd = new ProgressDialog(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vilike_myvideo_listitem, parent, false);

        return new MyViewHolder(itemView);
    }
    /**
     * Counter bumped on every bind and reset once it exceeds 3, so successive binds see 0, 1, 2, 3
     * and then wrap back to 0.
     */
    int bindCount = 0;
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if (bindCount > 3) {
            bindCount = 0;
        }

        // .mp4 is matched anywhere in the path and case-sensitively: /x/clip.mp4 shows the play
        // icon, while /x/CLIP.MP4 does not.
        if(albumList.get(position).getAbsolutePath().contains(".mp4")){
            holder.imageViewPlayThumb.setVisibility(View.VISIBLE);
        } else {
            holder.imageViewPlayThumb.setVisibility(View.GONE);

        }

        // If the load fails, R.drawable.play is shown in the thumbnail instead.
        Glide.with(holder.img_thumbnail.getContext())
                .load(albumList.get(position).getAbsoluteFile())
                .error(R.drawable.play)
                .into(holder.img_thumbnail);

        bindCount++;

        holder.img_thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the bind-time index captured by this listener; it is recorded in
                // clickedPosition, and the path at that index goes to the activity.
                clickedPosition = position;
                ((VILIKE_MyCreationActivity) mContext).callIntent(albumList.get(position).getAbsolutePath());
            }
        });
    }

    private void showPopupMenu(View view) {
    }
    /**
     * Seconds are multiplied into microseconds, the unit getFrameAtTime takes, so 3 becomes
     * 3,000,000; OPTION_CLOSEST_SYNC returns the sync frame nearest that time rather than the
     * exact frame.
     */
    private Bitmap createThumbnailAtTime(String filePath, int timeInSeconds){
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(filePath);
        return retriever.getFrameAtTime(timeInSeconds * 1000000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    /**
     * Click listener for popup menu items
     */
    class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        public MyMenuItemClickListener() {
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // Returning false reports the menu click as not handled.
            return false;
        }
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type gives every position a type of its own, so
        // RecyclerView reuses a holder only for the same position.
        return position;
    }
}
