/*
 * Fills PeldeNexInfo's two ButterKnife-annotated members: lay_ads from the given source view and
 * the banner unit id from the source's resources. unbind() nulls only the view and throws if it is
 * called a second time.
 */
package solritro.encode.peldenex;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import solritro.encode.tetnguyendan.R;

import butterknife.internal.Utils;

public class PeldeNexInfo_ViewBinding implements Unbinder
{
    private PeldeNexInfo target;

    public PeldeNexInfo_ViewBinding(PeldeNexInfo target, View source) {
        this.target = target;
        target.lay_ads = Utils.findRequiredViewAsType(source, R.id.lay_ads, "field 'lay_ads'", LinearLayout.class);
        Context context = source.getContext();
        // The string comes from resources through the view's context, not from the view tree.
        target.id_admob_bannerMediation = context.getResources().getString(R.string.id_admob_bannerMediation);
    }

    @Override
    public void unbind() {
        PeldeNexInfo target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lay_ads = null;
    }
}
