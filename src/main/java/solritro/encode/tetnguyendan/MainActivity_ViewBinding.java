/*
 * Wires MainActivity's layout fields to views found under a given root view and copies one string
 * resource into it; unbind later drops those view references and can run only once per binding.
 */
package solritro.encode.tetnguyendan;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {

    private MainActivity mainActivity;

    /**
     * Each lookup searches the passed root view by id and throws, naming the quoted field, if the
     * view is absent or not of the stated layout class, so the layout must contain all six ids.
     * The banner id is read through the root view's context.
     */
    public MainActivity_ViewBinding(MainActivity mainActivity, View view) {
        this.mainActivity = mainActivity;
        mainActivity.lay_ads = Utils.findRequiredViewAsType(view, R.id.lay_ads, "field 'lay_ads'", LinearLayout.class);
        mainActivity.lay_exitapp = Utils.findRequiredViewAsType(view, R.id.lay_exitapp, "field 'lay_exitapp'", RelativeLayout.class);
        mainActivity.lay_exit_houseads = Utils.findRequiredViewAsType(view, R.id.lay_exit_houseads, "field 'lay_exit_houseads'", LinearLayout.class);
        mainActivity.fl_adplaceholder = Utils.findRequiredViewAsType(view, R.id.fl_adplaceholder, "field 'fl_adplaceholder'", FrameLayout.class);
        mainActivity.lay_loadingads = Utils.findRequiredViewAsType(view, R.id.lay_loadingads, "field 'lay_loadingads'", RelativeLayout.class);
        mainActivity.lay_houseads = Utils.findRequiredViewAsType(view, R.id.lay_houseads, "field 'lay_houseads'", LinearLayout.class);
        // Load string resource, return String
        mainActivity.id_admob_bannerMediation = view.getContext().getResources().getString(R.string.id_admob_bannerMediation);
    }

    @Override
    public void unbind() {
        MainActivity target = this.mainActivity;
        // Unbind is one-shot: the target reference is cleared next, so a second call lands here
        // and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.mainActivity = null;

        // Only view references are dropped; the banner id string stays on the activity.
        target.lay_ads = null;
        target.lay_exitapp = null;
        target.lay_exit_houseads = null;
        target.fl_adplaceholder = null;
        target.lay_loadingads = null;
        target.lay_houseads = null;
    }
}
