/*
 * The theme list: a RecyclerView that owns one ExoPlayer and plays the preview of the theme in
 * view. When scrolling settles it takes the row in view, moves the player's TextureView into that
 * row's media_container (the adapter's holder is on the row view's tag) and plays the row's
 * online video. Player states go to the listener: buffering shows the progress, ready hides it
 * and the end of a preview is reported. playPosition is the theme now shown.
 */
package com.jalvotec.aifaceanimation.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.jalvotec.aifaceanimation.adapter.VILIKEHomeScrollingAdapter;
import com.jalvotec.aifaceanimation.model.VILIKEBaseModel;

import java.util.ArrayList;

public class VILIKECustomize_RecyclerView extends RecyclerView {

    /**
     * Adapter position of the theme shown now; the create button and the download callback act on
     * it. It starts at 0, the first theme, and is reset to 0 by setDataModels.
     */
    public int playPosition = 0;

    private SimpleExoPlayer videoPlayer;
    private TextureView videoView;
    private ArrayList<VILIKEBaseModel> dataModels = new ArrayList<>();
    private VILIKERv_Listener listener;
    /**
     * The row the video view sits in; null while nothing plays.
     */
    private VILIKEHomeScrollingAdapter.HolderHomeScrolling playingHolder;
    /**
     * Set while a settled list had no row laid out yet; the next layout tries again.
     */
    private ViewTreeObserver.OnGlobalLayoutListener pendingLayoutListener;

    public VILIKECustomize_RecyclerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public VILIKECustomize_RecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        videoView = new TextureView(context);
        videoPlayer = new SimpleExoPlayer.Builder(context).build();
        videoPlayer.setVideoTextureView(videoView);
        videoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                switch (state) {
                    case Player.STATE_BUFFERING:
                        notifyProgress(View.VISIBLE);
                        break;
                    case Player.STATE_READY:
                        notifyProgress(View.GONE);
                        // A paused preview keeps its overlay.
                        if (videoPlayer != null && videoPlayer.getPlayWhenReady()) {
                            hidePlayMode();
                        }
                        break;
                    case Player.STATE_ENDED:
                        if (listener != null) {
                            listener.onVideoWatchComplete(playPosition);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                notifyProgress(View.GONE);
            }
        });
    }

    public void setDataModels(ArrayList<VILIKEBaseModel> dataModels) {
        this.dataModels = dataModels;
        // A new list: whatever played belonged to the old rows.
        playingHolder = null;
        playPosition = 0;
    }

    public void setListner(VILIKERv_Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            playVideo();
        }
    }

    public void pausePlayer() {
        if (videoPlayer != null) {
            videoPlayer.setPlayWhenReady(false);
        }
    }

    public void resumePlayer() {
        if (videoPlayer != null) {
            videoPlayer.setPlayWhenReady(true);
        }
    }

    public void releasePlayer() {
        stopWaitingForLayout();
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
        playingHolder = null;
    }

    /**
     * Shows the playing row's imgMode as the paused overlay.
     */
    public void show_Resume_PlayIcon() {
        if (playingHolder != null && playingHolder.imgMode != null) {
            playingHolder.imgMode.setVisibility(View.VISIBLE);
        }
    }

    public void hidePlayMode() {
        if (playingHolder != null && playingHolder.imgMode != null) {
            playingHolder.imgMode.setVisibility(View.GONE);
        }
    }

    /**
     * Plays the row in view unless it is the one already playing.
     */
    private void playVideo() {
        if (videoPlayer == null || dataModels == null) {
            return;
        }
        int position = findPositionInView();
        VILIKEHomeScrollingAdapter.HolderHomeScrolling holder = position == NO_POSITION ? null : findHolder(position);
        if (holder == null) {
            // Scrolling can settle before the first layout has made any row.
            if (getAdapter() != null && getAdapter().getItemCount() > 0) {
                waitForLayout();
            }
            return;
        }
        stopWaitingForLayout();
        if (position >= dataModels.size() || dataModels.get(position).getOnline_videoUrl() == null) {
            return;
        }
        if (holder == playingHolder && position == playPosition && videoView.getParent() == holder.media_container) {
            return;
        }

        ViewGroup oldParent = (ViewGroup) videoView.getParent();
        if (oldParent != null) {
            oldParent.removeView(videoView);
        }
        holder.media_container.addView(videoView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        playingHolder = holder;
        playPosition = position;

        videoPlayer.setMediaItem(MediaItem.fromUri(dataModels.get(position).getOnline_videoUrl()));
        videoPlayer.prepare();
        videoPlayer.setPlayWhenReady(true);
    }

    private int findPositionInView() {
        if (!(getLayoutManager() instanceof LinearLayoutManager)) {
            return NO_POSITION;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (position == NO_POSITION) {
            position = layoutManager.findFirstVisibleItemPosition();
        }
        return position;
    }

    /**
     * The holder of the row laid out for position, taken from the row view's tag.
     */
    private VILIKEHomeScrollingAdapter.HolderHomeScrolling findHolder(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getChildAdapterPosition(child) != position) {
                continue;
            }
            if (child.getTag() instanceof VILIKEHomeScrollingAdapter.HolderHomeScrolling) {
                return (VILIKEHomeScrollingAdapter.HolderHomeScrolling) child.getTag();
            }
        }
        return null;
    }

    private void notifyProgress(int visibility) {
        if (listener != null) {
            listener.onProgressVisibilityChange(visibility);
        }
    }

    private void waitForLayout() {
        if (pendingLayoutListener != null) {
            return;
        }
        pendingLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (getScrollState() == SCROLL_STATE_IDLE) {
                    playVideo();
                }
            }
        };
        getViewTreeObserver().addOnGlobalLayoutListener(pendingLayoutListener);
    }

    private void stopWaitingForLayout() {
        if (pendingLayoutListener != null) {
            getViewTreeObserver().removeOnGlobalLayoutListener(pendingLayoutListener);
            pendingLayoutListener = null;
        }
    }
}
