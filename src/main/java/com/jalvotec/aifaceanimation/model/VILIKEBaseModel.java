/*
 * Holds one downloadable content item: a title, a source URL and a size string. It also holds a
 * group of online_ URLs with matching offline_ paths, and runtime fields such as isDownloading,
 * type and sizedone. Each constructor fills a larger subset of these fields; anything not passed
 * keeps its default of null, false or 0. Instances can be shallow-copied through clone.
 */
package com.jalvotec.aifaceanimation.model;

public class VILIKEBaseModel implements Cloneable {
    String file_title;
    String file_url;
    String offline_baseFolder;
    String file_size;
    String online_audioUrl;
    String online_videoUrl;
    String online_thumbUrl;
    String online_assetBundleUrl;
    String online_textUrl;
    String online_VideoResource;
    String offline_audioPath;
    String offline_videoPath;
    String offline_thumbPath;
    String offline_assetBundlePath;
    String offline_textPath;
    /**
     * Unlike the other String fields this one starts non-null, so it stays non-null unless a
     * constructor or setter passes null.
     */
    String offline_VideoResource = "";
    /**
     * strCategory, value, size and sizedone are public and can be written directly. size and
     * sizedone have no accessors, so callers use them only as fields.
     */
    public String strCategory;
    public boolean value;
    public double size;
    /**
     * Package-private, so besides setDownloading and setType, any class in this package can change
     * these fields directly.
     */
    boolean isDownloading = false;
    public long sizedone = 0;
    /**
     * type defaults to 0 and is a plain int code; this class gives no meaning to its values.
     */
    int type = 0;

    public VILIKEBaseModel() {
    }

    /**
     * Leaves every online_ and offline_ field and strCategory null, and value false.
     */
    public VILIKEBaseModel(String title, String url, String sizemb) {
        this.file_title = title;
        this.file_url = url;
        this.file_size = sizemb;
    }

    public VILIKEBaseModel(String title, String url, String sizemb, boolean value) {
        this.file_title = title;
        this.file_url = url;
        this.file_size = sizemb;
        this.value = value;
    }

    /**
     * The parameter order differs from the field order: offline_VideoResource comes before
     * offline_baseFolder, and since both are Strings a swapped call still compiles. strCategory is
     * not set here and stays null.
     */
    public VILIKEBaseModel(String title, String url, String sizemb, boolean value, String online_audioUrl, String online_videoUrl, String online_thumbUrl, String online_assetBundleUrl, String online_textUrl, String online_VideoResource, String offline_audioPath, String offline_videoPath, String offline_thumbPath, String offline_assetBundlePath, String offline_textPath, String offline_VideoResource, String offline_baseFolder) {
        this.file_title = title;
        this.file_url = url;
        this.file_size = sizemb;
        this.value = value;
        this.online_audioUrl = online_audioUrl;
        this.online_videoUrl = online_videoUrl;
        this.online_thumbUrl = online_thumbUrl;
        this.online_assetBundleUrl = online_assetBundleUrl;
        this.online_textUrl = online_textUrl;
        this.online_VideoResource = online_VideoResource;
        this.offline_audioPath = offline_audioPath;
        this.offline_videoPath = offline_videoPath;
        this.offline_thumbPath = offline_thumbPath;
        this.offline_assetBundlePath = offline_assetBundlePath;
        this.offline_textPath = offline_textPath;
        this.offline_baseFolder = offline_baseFolder;
        this.offline_VideoResource = offline_VideoResource;
    }

    /**
     * Same as the previous constructor, with strCategory appended as the last argument.
     */
    public VILIKEBaseModel(String title, String url, String sizemb, boolean value, String online_audioUrl, String online_videoUrl, String online_thumbUrl, String online_assetBundleUrl, String online_textUrl, String online_VideoResource, String offline_audioPath, String offline_videoPath, String offline_thumbPath, String offline_assetBundlePath, String offline_textPath, String offline_VideoResource, String offline_baseFolder, String strCategory) {
        this.file_title = title;
        this.file_url = url;
        this.file_size = sizemb;
        this.value = value;
        this.online_audioUrl = online_audioUrl;
        this.online_videoUrl = online_videoUrl;
        this.online_thumbUrl = online_thumbUrl;
        this.online_assetBundleUrl = online_assetBundleUrl;
        this.online_textUrl = online_textUrl;
        this.online_VideoResource = online_VideoResource;
        this.offline_audioPath = offline_audioPath;
        this.offline_videoPath = offline_videoPath;
        this.offline_thumbPath = offline_thumbPath;
        this.offline_assetBundlePath = offline_assetBundlePath;
        this.offline_textPath = offline_textPath;
        this.offline_baseFolder = offline_baseFolder;
        this.offline_VideoResource = offline_VideoResource;
        this.strCategory = strCategory;
    }

    /**
     * Object.clone copies every field into a new instance, and because the class implements
     * Cloneable the declared exception is not thrown here. All reference fields are Strings, so
     * the copy shares only immutable values.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public void setDownloading(boolean downloading) {
        isDownloading = downloading;
    }

    public String getOnline_VideoResource() {
        return online_VideoResource;
    }

    public void setOnline_VideoResource(String online_VideoResource) {
        this.online_VideoResource = online_VideoResource;
    }

    public String getOffline_VideoResource() {
        return offline_VideoResource;
    }

    public void setOffline_VideoResource(String offline_VideoResource) {
        this.offline_VideoResource = offline_VideoResource;
    }

    /**
     * Most online_ and offline_ fields have getters only, so after construction only package code
     * can change them. offline_audioPath, offline_thumbPath and the two VideoResource fields also
     * have setters.
     */
    public String getOffline_baseFolder() {
        return offline_baseFolder;
    }

    public String getOnline_audioUrl() {
        return online_audioUrl;
    }

    public String getOnline_videoUrl() {
        return online_videoUrl;
    }

    public String getOnline_thumbUrl() {
        return online_thumbUrl;
    }

    public String getOnline_assetBundleUrl() {
        return online_assetBundleUrl;
    }

    public String getOnline_textUrl() {
        return online_textUrl;
    }

    public String getOffline_audioPath() {
        return offline_audioPath;
    }

    public String getOffline_videoPath() {
        return offline_videoPath;
    }

    public String getOffline_thumbPath() {
        return offline_thumbPath;
    }

    public String getOffline_assetBundlePath() {
        return offline_assetBundlePath;
    }

    public String getOffline_textPath() {
        return offline_textPath;
    }

    public String getFile_title() {
        return file_title;
    }

    public void setFile_title(String file_title) {
        this.file_title = file_title;
    }

    public boolean isValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getFile_size() {
        return file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }


    public void setOffline_audioPath(String offline_audioPath) {
        this.offline_audioPath = offline_audioPath;
    }

    public void setOffline_thumbPath(String offline_thumbPath) {
        this.offline_thumbPath = offline_thumbPath;
    }
    public String getStrCategory() {
        return strCategory;
    }

    public void setStrCategory(String strCategory) {
        this.strCategory = strCategory;
    }
}
