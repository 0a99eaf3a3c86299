/*
 * Holds app-wide settings as public static fields that are not final, so any code can read or
 * reassign them while the app runs. They cover the package and launcher activity of the host app,
 * ad placement IDs with an on/off flag, a privacy policy address and the server endpoint
 * addresses. The only computed value is the privacy policy Uri.
 */
package com.dralelio.new_adspage;

import android.net.Uri;

public class API {

    //Package name and main activity name
    public static String PACKAGE_NAME = "dba.snap.photo.effect";
    public static String CLASS_NAME = "dba.snap.photo.effect.MainActivity";

    //FB ad IDS
    public static boolean ADCONST = true;
    public static String FB_INTRESTITIAL_AD_PUB_ID = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
    public static String FB_NATIVE_PUB_ID = "YOUR_FB_NATIVE_PLACEMENT_ID";
    public static String FB_BANNER_PUB_ID = "YOUR_FB_BANNER_PLACEMENT_ID";

    //Privacy policy URL
    public static Uri PRIVACY_POLICY = Uri.parse("http://policy.example/2017/08/privacy-policy.html");

    //SERVER API Details
    public static String IP = "203.0.113.10";
    public static String APICAT = "http://ads.example/localads/web/api/show_categories.php";
    public static String APISUBCAT = "http://ads.example/localads/web/api/show_sub_categories.php";
    public static String APIHOTFET = "http://ads.example/localads/web/api/hot_fet.php";
    public static String APIHBANNER = "http://ads.example/localads/web/api/bannerad.php";
    public static String APICATWISEAPP = "http://ads.example/localads/web/api/show_application.php";
    public static String APITOPAPPS = "http://ads.example/localads/web/api/show_topapps.php";
    public static String APIMOREHOT = "http://ads.example/localads/web/api/morehotapps.php";
    public static String APIMOREEPICKS = "http://ads.example/localads/web/api/moreepicks.php";
    public static String APIALLADS = "http://ads.example/prank_adservice/getallads.php";
    /**
     * Ends with a slash, unlike the script endpoints above, so a relative path can be appended to
     * it directly.
     */
    public static String APICATPATH = "http://ads.example/localads/web/";
    public static String APIDOWNLOADCOUNT = "http://ads.example/prank_adservice/updatedownloadcount.php";

}
