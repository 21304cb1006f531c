/*
 * Callbacks from the theme list (VILIKECustomize_RecyclerView) to the screen that shows it: a
 * preview played to its end, the buffering indicator to show or hide, and the download and
 * creations actions.
 */
package com.jalvotec.aifaceanimation.utils;

import com.google.android.exoplayer2.SimpleExoPlayer;

public interface VILIKERv_Listener {

    void onVideoWatchComplete(int position);

    /**
     * visibility is a View constant: VISIBLE while the preview buffers, GONE once it is ready.
     */
    void onProgressVisibilityChange(int visibility);

    void onDownload_Click(SimpleExoPlayer player, int position);

    void onOpenCreation();
}
