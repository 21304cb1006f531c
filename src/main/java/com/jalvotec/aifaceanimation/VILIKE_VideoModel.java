/*
 * Holds an immutable triple of name, content path and original path: the constructor sets each
 * field once and the getters only read it, since there are no setters.
 */
package com.jalvotec.aifaceanimation;

public class VILIKE_VideoModel {
    private String mp3_name,mp3_content_path,mp3_original_path;

    public VILIKE_VideoModel(String mp3_name, String mp3_content_path, String mp3_original_path) {
        this.mp3_name=mp3_name;
        this.mp3_content_path=mp3_content_path;
        this.mp3_original_path=mp3_original_path;
    }


    public String getName() {
        return mp3_name;
    }

    public String getContentPath() {
        return mp3_content_path;
    }

    public String get_Original_Path()
    {
        return mp3_original_path;
    }
}
