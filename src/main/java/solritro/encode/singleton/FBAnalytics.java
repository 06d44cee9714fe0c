/*
 * Static helpers that send events to Firebase Analytics for the given Activity. Each call builds a
 * new Bundle and passes it with an event name to logEvent on the shared FirebaseAnalytics
 * instance. Most methods fix the event name and put their string argument under the parameter key
 * content_type, while the two pushEvent overloads let the caller name the event. No state is kept
 * between calls.
 */
package solritro.encode.singleton;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FBAnalytics {
    /**
     * The argument becomes the event name itself and the Bundle is sent empty, unlike the other
     * methods here.
     */
    public static void pushEvent(Activity context,String content_type) {
        Bundle params = new Bundle();
        FirebaseAnalytics.getInstance(context).logEvent(content_type,params);
    }
    /**
     * The caller picks the event name, and content_type carries the second string, the same shape
     * the fixed-name methods use.
     */
    public static void pushEvent(Activity context,String event,String content_type) {
        Bundle params = new Bundle();
        params.putString("content_type", content_type);
        FirebaseAnalytics.getInstance(context).logEvent(event,params);
    }
    public static void pushEventFuntion(Activity context,String content_type) {
        Bundle params = new Bundle();
        params.putString("content_type", content_type);
        FirebaseAnalytics.getInstance(context).logEvent("Funtion",params);
    }
    public static void pushEventScreen(Activity context,String content_type) {
        Bundle params = new Bundle();
        params.putString("content_type", content_type);
        FirebaseAnalytics.getInstance(context).logEvent("Screen",params);
    }
    public static void pushEventMoreFuntion(Activity context, String content_type) {
        Bundle params = new Bundle();
        params.putString("content_type", content_type);
        FirebaseAnalytics.getInstance(context).logEvent("FuntionMore",params);
    }
    public static void pushEventBoxRate(Activity context, String content_type) {
        Bundle params = new Bundle();
        params.putString("content_type", content_type);
        FirebaseAnalytics.getInstance(context).logEvent("BoxRate",params);
    }
    public static void pushEventExitApp(Activity context, String content_type) {
        Bundle params = new Bundle();
        params.putString("content_type", content_type);
        FirebaseAnalytics.getInstance(context).logEvent("ExitApp",params);
    }
    public static void pushEventHouseAdsExit(Activity context, String content_type) {
        Bundle params = new Bundle();
        params.putString("content_type", content_type);
        FirebaseAnalytics.getInstance(context).logEvent("HouseAdsExit",params);
    }
    /**
     * The error text goes under the same content_type key as the other events, not under a
     * separate error key.
     */
    public static void pushEventError(Activity context, String error) {
        Bundle params = new Bundle();
        params.putString("content_type", error);
        FirebaseAnalytics.getInstance(context).logEvent("Error",params);
    }
}
