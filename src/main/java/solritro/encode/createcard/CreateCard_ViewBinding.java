/*
 * Fills CreateCard's three annotated layout fields and its banner ad unit string from the given
 * root view, and clears them again on unbind.
 */
package solritro.encode.createcard;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import solritro.encode.tetnguyendan.R;

public class CreateCard_ViewBinding implements Unbinder {
    private CreateCard target;

    public CreateCard_ViewBinding(CreateCard target, View source) {
        this.target = target;

        // Each view is looked up by id under source and typed to the field's class.
        target.lay_card = Utils.findRequiredViewAsType(source, R.id.lay_card, "field 'lay_card'", RelativeLayout.class);
        target.lay_control_info_2 = Utils.findRequiredViewAsType(source, R.id.lay_control_info_2, "field 'lay_control_info_2'", RelativeLayout.class);
        target.lay_ads = Utils.findRequiredViewAsType(source, R.id.lay_ads, "field 'lay_ads'", LinearLayout.class);

        Context context = source.getContext();
        target.id_admob_bannerMediation = context.getResources().getString(R.string.id_admob_bannerMediation);
    }

    @Override
    public void unbind() {
        CreateCard target = this.target;
        // Clearing target before the fields makes a second unbind return early. The ad unit string
        // is not cleared.
        if (target == null) {
            return;
        }
        this.target = null;

        target.lay_card = null;
        target.lay_control_info_2 = null;
        target.lay_ads = null;
    }
}
