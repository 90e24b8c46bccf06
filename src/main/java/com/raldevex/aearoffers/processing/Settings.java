/*
 * Holds the app's global state in static fields: ad-network switches and ids, the offer and
 * company lists, favourites and click timestamps. parseConfig fills the ad fields from a
 * comma-separated config string by position and then hands control to the splash activity.
 * initSettings loads persisted values from the "MMBSA_Offers" preferences, and the save methods
 * write single fields back to that file. setNextAd and nextBanner advance rotation counters that
 * choose which network serves the next exit ad or general banner. The save methods open prefs
 * themselves when initSettings has not run yet.
 */
package com.raldevex.aearoffers.processing;

import android.content.Context;
import android.content.SharedPreferences;

import com.raldevex.aearoffers.R;
import com.raldevex.aearoffers.SplashActivity;
import com.raldevex.aearoffers.structure.Company;
import com.raldevex.aearoffers.structure.Offer;

import java.util.Vector;

public class Settings {

    /**
     * Shared handle to the "MMBSA_Offers" file. writeFavToFile always reopens it; the other save
     * methods open it only when it is still null.
     */
    public static SharedPreferences prefs;
    public static Vector<Offer> main_offers = new Vector<Offer>();
    public static Vector<Company> companies = new Vector<Company>();
    public static boolean notificationSettings = true;
    public static int lastOurProgs = 0;
    public static boolean firstRun = true;
    /**
     * When true, parseConfig prefixes every AdMob id after reading them. Config token 16 can
     * switch it off.
     */
    private static boolean append_capub = true;
    public static int backClicksInterval=2;
    public static int bannerClicksInterval=2;
    public static String admobAppID="";
    public static String android_id;
    public static String favOffers="";
    /**
     * Set only by initSettings on a run after the first, so it stays null during the first run. An
     * empty favOffers splits into one empty element.
     */
    public static String[] favOffersArr;
    /**
     * Both timestamps are stored under "adClicked" and "adClicked_Banners" by saveAdClickedTime
     * and restored by initSettings.
     */
    public static long adClickedMillisec=0;
    public static long adBannerClickedMillisec=0;
    public static String curVersion ="1.1";
    public static String latestVersion = "1.1";
    public static boolean isValidVersion = true;
    public static String FBBackCode="";
    public static String FBExitCode="";
    public static int nativeOrder = 2;

    //ad parameters
    public static boolean enableAdMob=true;
    public static boolean enableAdMob_banner=true;
    public static boolean enableAdMobMainBanner =true;
    public static String admobBanner1 ="";
    private static String admobBanner2 ="";
    public static int adsControl =1;
    public static boolean enableFBMainBanner=true;
    public static boolean enableAdmobNativeMain =true;
    public static boolean enableFBNativeMain =true;
    public static String admobBack="";
    public static String admobNative="";
    public static String admobNativeList="";
    public static boolean enableNativeList=true;
    public static boolean enableFBGeneralBanners=false;
    
    /**
     * Rotation indices. nextExitNetwork cycles from 0 to 7 through setNextAd and is persisted.
     * nextGeneralBannerNetwork toggles between 0 and 1 through nextBanner.
     */
    public static int nextExitNetwork =0,nextGeneralBannerNetwork=0,nextBackNetwork=1;
    public static boolean enableFBBack=false;
    public static boolean enableFBExit=false;


    /**
     * Reads the config by token position, so the server must keep the field order. A body shorter
     * than 25 tokens leaves the remaining fields at their current values, and String.split drops
     * trailing empty tokens, so those count as absent. Boolean flags change only on exactly "0" or
     * "1" after trimming; any other value keeps the old setting. For example, "1,0,1" turns AdMob
     * on, its general banner off and its main banner on, and changes nothing else before the
     * prefixing and launch steps.
     */
    void parseConfig(String body, SplashActivity act) {

        try {

            String[]tok = body.split(",");
            if (tok.length > 0 && tok[0] != null && tok[0].trim().equals("0")) enableAdMob = false;
            else if (tok.length > 0 && tok[0] != null && tok[0].trim().equals("1")) enableAdMob = true;

            if (tok.length > 1 && tok[1] != null && tok[1].trim().equals("0")) enableAdMob_banner = false;
            else if (tok.length > 1 && tok[1] != null && tok[1].trim().equals("1")) enableAdMob_banner = true;

            if (tok.length > 2 && tok[2] != null && tok[2].trim().equals("0")) enableAdMobMainBanner = false;
            else if (tok.length > 2 && tok[2] != null && tok[2].trim().equals("1")) enableAdMobMainBanner = true;

            if (tok.length > 3 && tok[3] != null && tok[3].trim().equals("0")) enableFBBack = false;
            else if (tok.length > 3 && tok[3] != null && tok[3].trim().equals("1")) enableFBBack = true;

            if (tok.length > 4 && tok[4] != null && tok[4].trim().equals("0")) enableFBExit = false;
            else if (tok.length > 4 && tok[4] != null && tok[4].trim().equals("1")) enableFBExit = true;

            if (tok.length > 5 && tok[5] != null && tok[5].trim().equals("0")) enableFBMainBanner = false;
            else if (tok.length > 5 && tok[5] != null && tok[5].trim().equals("1")) enableFBMainBanner = true;

            if (tok.length > 6 && tok[6] != null && tok[6].trim().equals("0")) enableFBGeneralBanners = false;
            else if (tok.length > 6 && tok[6] != null && tok[6].trim().equals("1")) enableFBGeneralBanners = true;

            if (tok.length > 7 && tok[7] != null && tok[7].trim().equals("0")) enableAdmobNativeMain = false;
            else if (tok.length > 7 && tok[7] != null && tok[7].trim().equals("1")) enableAdmobNativeMain = true;

            if (tok.length > 8 && tok[8] != null && tok[8].trim().equals("0")) enableFBNativeMain = false;
            else if (tok.length > 8 && tok[8] != null && tok[8].trim().equals("1")) enableFBNativeMain = true;

            // A non-numeric value falls back to 1 rather than keeping the previous value.
            // nativeOrder below does the same, and the two click intervals fall back to 0.
            if (tok.length > 9 && tok[9] != null) {
                try {
                    adsControl = Integer.parseInt(tok[9].trim());
                } catch (Exception e) {
                    adsControl = 1;
                }
            }

            if (tok.length > 10 && tok[10] != null && tok[10].trim().equals("0")) isValidVersion = false;
            else if (tok.length > 10 && tok[10] != null && tok[10].trim().equals("1")) isValidVersion = true;

            // Only latestVersion is trimmed; the id strings below keep any surrounding spaces.
            if (tok.length > 11 && tok[11] != null) latestVersion = tok[11].trim();

            if (tok.length > 12 && tok[12] != null) admobBanner1 = tok[12];

            if (tok.length > 13 && tok[13] != null) admobBanner2 = tok[13];

            if (tok.length > 14 && tok[14] != null) admobBack = tok[14];

            if (tok.length > 15 && tok[15] != null) admobNative = tok[15];

            if (tok.length > 16 && tok[16] != null && tok[16].trim().equals("0")) append_capub = false;
            else if (tok.length > 16 && tok[16] != null && tok[16].trim().equals("1")) append_capub = true;

            // 17 - nativeOrder
            if (tok.length > 17 && tok[17] != null) {
                try {
                    nativeOrder = Integer.parseInt(tok[17].trim());
                } catch (Exception e) {
                    nativeOrder = 1;
                }
            }
            // 18 - FBBackCode
            if (tok.length > 18 && tok[18] != null) FBBackCode = tok[18];
            // 19 - FBExitCode
            if (tok.length > 19 && tok[19] != null) FBExitCode = tok[19];

            // admobNativeList
            if (tok.length > 20 && tok[20] != null) admobNativeList = tok[20];
            // enableNativeList
            if (tok.length > 21 && tok[21] != null && tok[21].trim().equals("0")) enableNativeList = false;
            else if (tok.length > 21 && tok[21] != null && tok[21].trim().equals("1")) enableNativeList = true;
            // backClicksInterval
            if (tok.length > 22 && tok[22] != null ) {
                try {
                    backClicksInterval = Integer.parseInt(tok[22].trim());
                } catch (Exception e) {
                    backClicksInterval = 0;
                }
            }
            // bannerClicksInterval
            if (tok.length > 23 && tok[23] != null ) {
                try {
                    bannerClicksInterval = Integer.parseInt(tok[23].trim());
                } catch (Exception e) {
                    bannerClicksInterval = 0;
                }
            }

            // admobAppID
            if (tok.length > 24 && tok[24] != null ) {
                admobAppID = tok[24];
            }


            //prefix the AdMob ids
            if (append_capub) {
                admobBanner1 = "ca-app-pub-" + admobBanner1;
                admobBanner2 = "ca-app-pub-" + admobBanner2;
                admobBack = "ca-app-pub-" + admobBack;
                admobNative = "ca-app-pub-" + admobNative;
                admobNativeList = "ca-app-pub-" + admobNativeList;
                admobAppID = "ca-app-pub-" + admobAppID;
            }

            //Facebook Network is main
            if(Settings.enableFBBack&&!Settings.enableAdMob)
                nextBackNetwork =1;
            if(Settings.enableFBGeneralBanners&&!Settings.enableAdMob_banner)
                nextGeneralBannerNetwork =1;

            // Reached only when parsing succeeds. Any exception above, or one thrown by
            // loadMainActivity itself, skips this call and shows the con_error message instead.
            act.loadMainActivity();


        } catch (Exception e) {
            act.updateConnectionStatus(act.getResources().getString(R.string.con_error));
            e.printStackTrace();
        }
    }

    /**
     * Must run before the fields it restores are read. On the first run it only writes defaults,
     * and the static fields keep their initial values. Later runs copy the stored values into the
     * fields and clear firstRun.
     */
    public static void initSettings(Context con) {
        prefs = con.getSharedPreferences("MMBSA_Offers", Context.MODE_PRIVATE);
        if (prefs.getBoolean("firstRun", true)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("firstRun", false);
            editor.putBoolean("notification", true);
            editor.putInt("lastOurProgs", 0);
            editor.putInt("nextExitNetwork", 0);
            editor.putString("favArr", "");
            editor.apply();
        } else {
            notificationSettings = prefs.getBoolean("notification", true);
            lastOurProgs = prefs.getInt("lastOurProgs", 0);
            nextExitNetwork = prefs.getInt("nextExitNetwork", 0);
            favOffers = prefs.getString("favArr", "");
            favOffersArr = favOffers.split(",");
            adClickedMillisec=prefs.getLong("adClicked", 0);
            adBannerClickedMillisec=prefs.getLong("adClicked_Banners", 0);
            firstRun = false;
        }
        // Covers stored files that lack the key: -1 as the default marks it absent, and 0 is then
        // written so later reads find it.
        if (prefs.getInt("nextExitNetwork", -1) == -1) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("nextExitNetwork", 0);
            editor.apply();
        }
    }

    /**
     * Persists the current favOffers string unchanged under "favArr", where initSettings later
     * splits it on commas.
     */
    public static void writeFavToFile(Context con) {
        prefs = con.getSharedPreferences("MMBSA_Offers", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("favArr", favOffers);
        editor.apply();
    }
    
    public static void saveAdClickedTime(Context con){
        if(prefs==null)
            prefs = con.getSharedPreferences("MMBSA_Offers", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("adClicked", adClickedMillisec);
        editor.putLong("adClicked_Banners", adBannerClickedMillisec);
        editor.apply();
    }

    /**
     * Saves the notifications switch, which initSettings reads at the next start.
     */
    public static void saveNotificationSettings(Context con){
        if(prefs==null)
            prefs = con.getSharedPreferences("MMBSA_Offers", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("notification", notificationSettings).apply();
    }
    
    

    /**
     * Advances the exit-ad rotation through eight slots, 0 to 7, and wraps: 3 becomes 4, and 7
     * becomes 0. The new value is stored so the next start resumes from it. Exceptions are
     * swallowed silently.
     */
    public static void setNextAd(final Context con) {
        try {

            if (prefs == null)
                prefs = con.getSharedPreferences("MMBSA_Offers", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            if (nextExitNetwork == 7) {
                nextExitNetwork = 0;
                editor.putInt("nextExitNetwork", 0);
            } else {
                nextExitNetwork++;
                editor.putInt("nextExitNetwork", nextExitNetwork);
            }
            editor.apply();

        } catch (Exception e) {
        }
    }


    /**
     * Alternates general banners between network 0 and network 1, but moves to a network only when
     * that network's banners are enabled. Otherwise the index stays put, so with Facebook banners
     * off it remains at 0.
     */
    public static void nextBanner() {

        if (nextGeneralBannerNetwork == 0 && Settings.enableFBGeneralBanners) {
            nextGeneralBannerNetwork = 1;
        } else if (nextGeneralBannerNetwork == 1 && Settings.enableAdMob_banner)
            nextGeneralBannerNetwork = 0;

    }

}
