/*
 * Fills MenuSMSActivity's lay_ads, which must exist in the layout or findRequiredViewAsType
 * throws, and sets its ad unit id from resources. unbind clears only lay_ads and drops the target,
 * and a second call throws IllegalStateException.
 */
package solritro.encode.createcard;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import solritro.encode.tetnguyendan.R;

import butterknife.internal.Utils;

public class MenuSMSActivity_ViewBinding implements Unbinder {
	private MenuSMSActivity target;

	public MenuSMSActivity_ViewBinding(MenuSMSActivity target, View source) {
		this.target = target;

		target.lay_ads = Utils.findRequiredViewAsType(source, R.id.lay_ads, "field 'lay_ads'", LinearLayout.class);
		target.id_admob_bannerMediation = source.getContext().getResources().getString(R.string.id_admob_bannerMediation);
	}

	@Override
	public void unbind() {
		MenuSMSActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.lay_ads = null;
	}
}
