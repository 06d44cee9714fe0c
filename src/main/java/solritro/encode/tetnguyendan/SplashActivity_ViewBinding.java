/*
 * Fills SplashActivity's link list from a string-array resource; the View constructor just
 * delegates with the view's context, and unbind has nothing to clear because no views are held.
 */
package solritro.encode.tetnguyendan;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

public class SplashActivity_ViewBinding implements Unbinder {

    @Deprecated
    public SplashActivity_ViewBinding(SplashActivity splashActivity, View view) {
        this(splashActivity, view.getContext());
    }

    public SplashActivity_ViewBinding(SplashActivity splashActivity, Context context) {
        // Load string-array resource, return String[]
        splashActivity.link_URL_List = context.getResources().getStringArray(R.array.arr_link_old_custom_ads_fragmore);
    }

    @Override
    public void unbind() {
    }
}
