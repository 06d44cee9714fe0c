/*
 * Binding for InfoSMSActivity: the constructor finds the required lay_ads container in source and
 * loads the banner ad unit id from resources into the activity. unbind only clears the stored
 * target and throws IllegalStateException if it was already cleared.
 */
package solritro.encode.createcard;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import solritro.encode.tetnguyendan.R;

public class InfoSMSActivity_ViewBinding implements Unbinder {
    private InfoSMSActivity target;

    public InfoSMSActivity_ViewBinding(InfoSMSActivity target, View source) {
        this.target = target;
        target.lay_ads = Utils.findRequiredViewAsType(source, R.id.lay_ads, "field 'lay_ads'", LinearLayout.class);
        Context context = source.getContext();
        target.id_admob_bannerMediation = context.getResources().getString(R.string.id_admob_bannerMediation);
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
    }
}
