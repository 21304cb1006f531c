/*
 * Binds mask image files to grid cells, loading each with Glide into a circular image view, and
 * forwards cell taps to the hosting activity through Adapterclick. The file list and the checkbox
 * selection are static, so every instance shares them and they outlive any single adapter. The
 * list is held by reference, so the activity changes the cells by mutating that list and calling
 * notifyDataSetChanged.
 */
package com.jalvotec.aifaceanimation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class VILIKE_MaskListRecyclerAdapter extends RecyclerView.Adapter<VILIKE_MaskListRecyclerAdapter.ViewHolder> {
    /**
     * Absolute paths of checked items, in the order they were checked; being static, it keeps its
     * contents for the whole process unless something clears it.
     */
    public static ArrayList<String> mSelection = new ArrayList<>();

    VILIKE_MaskListActivity selectionActivity;
    public static ArrayList<File> details;
    Adapterclick adapterclick;

    /**
     * constructor for the mask list adapter;
     * the activity also serves as the Adapterclick callback
     *
     * @param mContext   is context
     * @param maskFiles is file list
     */
    public VILIKE_MaskListRecyclerAdapter(VILIKE_MaskListActivity mContext, ArrayList<File> maskFiles) {
        this.selectionActivity = mContext;
        // Stores the caller's list object in the static field without copying, so later changes to
        // the activity's list show up here.
        this.details = maskFiles;
        try {
            this.adapterclick = mContext;

        } catch (ClassCastException e) {
            throw new ClassCastException("Activty must implement adaptercallback");
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vilikeselection_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // Glide loads the file at this position asynchronously into the cell's image view and
        // replaces whatever image a recycled cell still showed; the checkbox likewise shows
        // whether this file is in mSelection, not what the cell's previous file had.
        Glide.with(selectionActivity)
                .load(details.get(position))
                .into(holder.imageView);
        holder.checkBox.setChecked(mSelection.contains(details.get(position).getAbsolutePath()));
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public VILIKE_CircularImageView2 imageView;
        public CheckBox checkBox;
        RelativeLayout rl;


        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_item);
            rl = itemView.findViewById(R.id.rl);
            checkBox = itemView.findViewById(R.id.item_checkbox);
            VILIKE_HelperResizer.setHeightWidthAsWidth(selectionActivity, rl, 320, 320);
            VILIKE_HelperResizer.setMargins(selectionActivity, rl, 15, 15, 15, 15);
            VILIKE_HelperResizer.setPaddingByWidth(selectionActivity, itemView.findViewById(R.id.rl2), 3, 3, 3, 3);

           /* select checkbox and put path of image in mSelection */
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // getAdapterPosition is read when the event fires, so the path matches the
                    // item the cell shows at that moment. Checking appends that path unless it is
                    // there already (a bind that restores the state); unchecking walks mSelection
                    // and removes entries equal to it.
                    if (isChecked) {
                        if (!mSelection.contains(details.get(getAdapterPosition()).getAbsolutePath()))
                            mSelection.add(details.get(getAdapterPosition()).getAbsolutePath());
                    } else if (mSelection.contains(details.get(getAdapterPosition()).getAbsolutePath())) {
                        for (int i = 0; i < mSelection.size(); i++) {
                            if (mSelection.get(i).equals(details.get(getAdapterPosition()).getAbsolutePath())) {
                                mSelection.remove(i);

                            }
                        }


                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the current adapter position to the activity, which sends that mask
                    // to Unity and finishes.
                    adapterclick.recyclerviewclick(getAdapterPosition());
                }
            });
        }
    }

    /**
     * Callback the host implements to receive the tapped position.
     */
    public interface Adapterclick {
        public void recyclerviewclick(int position);
    }
}
