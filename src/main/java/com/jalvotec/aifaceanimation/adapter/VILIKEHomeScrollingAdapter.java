/*
 * Shows a list of theme models in a RecyclerView, with each row displaying the category, a title
 * tidied for display and a circular thumbnail loaded by Glide. Each holder looks up and resizes
 * its views once, when its row is inflated, and bind then refills them for every position it is
 * given. updateList replaces one model and redraws only that row.
 */
package com.jalvotec.aifaceanimation.adapter;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvotec.aifaceanimation.R;
import com.jalvotec.aifaceanimation.model.VILIKEBaseModel;
import com.jalvotec.aifaceanimation.utils.HelperResizer;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VILIKEHomeScrollingAdapter extends RecyclerView.Adapter<VILIKEHomeScrollingAdapter.HolderHomeScrolling> {


    ArrayList<VILIKEBaseModel> list_all_videos;
    public VILIKEHomeScrollingAdapter(ArrayList<VILIKEBaseModel> list_all_videos){
        this.list_all_videos = list_all_videos;
    }
    @NonNull
    @Override
    public HolderHomeScrolling onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vilikeitem_home_scrolling, parent , false);
        return new HolderHomeScrolling(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderHomeScrolling holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before any data arrives.
        if (list_all_videos == null || list_all_videos.size() == 0)
            return 0;
        else {
            return list_all_videos.size();
        }
    }

    /**
     * Replaces the model in place. position must be an existing index, because ArrayList.set
     * throws IndexOutOfBoundsException otherwise, and only that row is rebound.
     */
    public void updateList(VILIKEBaseModel model, int position) {

        list_all_videos.set(position,model);
        notifyItemChanged(position);
    }

    /**
     * Holds the row's views, found once per inflated row so that bind does not search the view
     * tree again.
     */
    public class HolderHomeScrolling extends RecyclerView.ViewHolder{

        public RelativeLayout layMain;
        public ProgressBar layPic;
        public FrameLayout media_container;
        public ImageView imgMode,imgPic;
        public ConstraintLayout layTopHeader;
        public TextView tvCat,tvDetail;
        public ProgressBar progressBar;
        public View parent;

        public HolderHomeScrolling(@NonNull View mparent) {
            super(mparent);
            this.parent = mparent;

            layMain = parent.findViewById(R.id.layMain);
            layPic = parent.findViewById(R.id.layPic);
            media_container = parent.findViewById(R.id.media_container);
            imgMode = parent.findViewById(R.id.imgMode);
            imgPic = parent.findViewById(R.id.imgPic);
            layTopHeader = parent.findViewById(R.id.layTopHeader);
            tvCat = parent.findViewById(R.id.tvCat);
            tvDetail = parent.findViewById(R.id.tvDetail);
            progressBar = parent.findViewById(R.id.progressBar);
            // The resizer is given the row's context before the size calls that follow.
            HelperResizer.getInstance(parent.getContext());
            HelperResizer.setSize(imgMode, 134, 134, true);
            HelperResizer.setSize(imgPic, 120, 120, true);
            HelperResizer.setSize(layPic, 135, 135, true);
            HelperResizer.setHeight(parent.getContext(),layTopHeader,178);
            layPic.setPadding(0, 0, 0, 0);

        }

        public void bind(int position) {

            // The holder is stored on the row view, so code that has only the view can reach its
            // holder.
            parent.setTag(this);
            // Returning true consumes every touch on the header, so taps there do nothing and are
            // not passed on to the row behind it.
            layTopHeader.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }

            });
            VILIKEBaseModel data = list_all_videos.get(position);
            // The bar is reset because holders are reused and could otherwise keep a previous
            // row's value.
            progressBar.setProgress(0);
            tvCat.setText(data.getStrCategory());
                // Underscores become spaces and each word is then recased, so "funny_CAT_dance" is
                // shown as "Funny Cat Dance".
                String strTemplate = data.getFile_title().replace("_" , " ");
                strTemplate = capitalize(strTemplate);
            tvDetail.setText(strTemplate);
            Glide.with(itemView.getContext()).load(data.getOnline_thumbUrl()).circleCrop().into(imgPic);
        }

    }
    /**
     * Each run of letters becomes an initial capital followed by lowercase, while digits, spaces
     * and other characters are copied unchanged, so "2x fun" becomes "2X Fun". The replacement
     * text holds only letters, so appendReplacement's special handling of $ and backslash never
     * applies.
     */
    private String capitalize(String capString){
        StringBuffer capBuffer = new StringBuffer();
        Matcher capMatcher = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE).matcher(capString);
        while (capMatcher.find()){
            capMatcher.appendReplacement(capBuffer, capMatcher.group(1).toUpperCase() + capMatcher.group(2).toLowerCase());
        }

        // appendTail adds any text after the last match, such as a trailing number.
        return capMatcher.appendTail(capBuffer).toString();
    }

}
