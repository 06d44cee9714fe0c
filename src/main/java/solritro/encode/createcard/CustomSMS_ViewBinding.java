/*
 * ButterKnife binding for CustomSMS: the constructor looks up the required lay_ads container in
 * source and reads the banner ad unit id from resources into the activity's fields. unbind only
 * drops the stored reference and throws IllegalStateException on a second call.
 */
package solritro.encode.createcard;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import solritro.encode.tetnguyendan.R;

public class CustomSMS_ViewBinding implements Unbinder {
    private CustomSMS target;

    public CustomSMS_ViewBinding(CustomSMS target, View source) {
        this.target = target;
        target.lay_ads = Utils.findRequiredViewAsType(source, R.id.lay_ads, "field 'lay_ads'", LinearLayout.class);
        Context context = source.getContext();
        target.id_admob_bannerMediation = context.getResources().getString(R.string.id_admob_bannerMediation);
    }

    @Override
    public void unbind() {
        CustomSMS target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
    }
}
