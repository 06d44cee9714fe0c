/*
 * Fills CamNangTet's ad container and banner ad unit id from the given root view, and clears the
 * view field on unbind.
 */
package solritro.encode.camnangtet;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import solritro.encode.tetnguyendan.R;

import butterknife.internal.Utils;

public class CamNangTet_ViewBinding implements Unbinder {
    private CamNangTet target;

    public CamNangTet_ViewBinding(CamNangTet camNangTet, View view) {
        this.target = camNangTet;
        // Throws if lay_ads is missing from the layout or is not a LinearLayout.
        camNangTet.lay_ads = Utils.findRequiredViewAsType(view, R.id.lay_ads, "field 'lay_ads'", LinearLayout.class);
        camNangTet.id_admob_bannerMediation = view.getContext().getResources().getString(R.string.id_admob_bannerMediation);
    }

    @Override
    public void unbind() {
        CamNangTet target = this.target;
        // A second unbind throws, because the target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view field is cleared; the ad unit id string stays set.
        target.lay_ads = null;
    }
}
