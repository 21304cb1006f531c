/*
 * Holds app-wide state as static fields that screens read and write in place of passing extras:
 * the start activity sets APPDIRECTORY, creation and currentitem, and openscene is reset by the
 * start activity's Call. Values last only while the process lives and start from the defaults
 * below.
 */
package com.jalvotec.aifaceanimation;

import android.content.res.Resources;

import java.util.ArrayList;

public class VILIKE_Util_New{



    public static String AppName="Mbit";
    public static String apath="";
    public static String slidevideopath="";
    public static int actfrom;
    public static int currentitem;
    public static String bundlepath="";
    public static String videolength="10";
    public static String imgpath="";
    public static String maskpath="";
    public static String bundlename="";
    public static String audiopath="";
    public static String slideaudiopath="";
    /**
     * Filled in with the absolute output folder path when the start activity is created.
     */
    public static String APPDIRECTORY="";
    public static String finalvideopath="";

    public static ArrayList<String> dwvideo = new ArrayList<>();
    public static ArrayList<String> swvideo = new ArrayList<>();

    public static boolean crop= true;
    public static boolean dat=false;

    public static boolean exitads=false;
    public static boolean fromnotification=false;


    /**
     * Set back to 0 whenever the start activity's Call runs.
     */
    public static int openscene=0;
    /**
     * True after the creations button is granted permissions, false after the start button.
     */
    public static boolean creation = false;

    public static boolean vid = true;
    public static boolean txtedit = false;
    public static boolean slideedit = false;


    /**
     * Uses the system Resources, so the size is the whole display's, not one window's.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }



}
