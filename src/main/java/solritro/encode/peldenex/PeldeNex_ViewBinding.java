/*
 * Sets PeldeNex's two ButterKnife-annotated members: lay_ads is looked up in the source view,
 * which fails if it is missing or of another type, and id_admob_bannerMediation is read from the
 * source's resources. unbind() nulls lay_ads and leaves the string in place.
 */
package solritro.encode.peldenex;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import solritro.encode.tetnguyendan.R;

import butterknife.internal.Utils;

public class PeldeNex_ViewBinding implements Unbinder {
    private PeldeNex target;

    public PeldeNex_ViewBinding(PeldeNex target, View source) {
        this.target = target;
        // Sets lay_ads from the layout. The id must match the @BindView on PeldeNex.
        target.lay_ads = Utils.findRequiredViewAsType(source, R.id.lay_ads, "field 'lay_ads'", LinearLayout.class);
        Context context = source.getContext();
        target.id_admob_bannerMediation = context.getResources().getString(R.string.id_admob_bannerMediation);
    }

    @Override
    public void unbind() {
        PeldeNex target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first marks the binding as released, so a second unbind() hits the null
        // check above and throws.
        this.target = null;

        target.lay_ads = null;
    }
}
