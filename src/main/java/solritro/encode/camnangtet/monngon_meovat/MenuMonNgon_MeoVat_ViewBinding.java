/*
 * Sets the two ButterKnife fields of MenuMonNgon_MeoVat: lay_ads from the given view and
 * id_admob_bannerMediation from that view's resources.
 */
package solritro.encode.camnangtet.monngon_meovat;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import solritro.encode.tetnguyendan.R;

import butterknife.internal.Utils;

public class MenuMonNgon_MeoVat_ViewBinding implements Unbinder {
	private MenuMonNgon_MeoVat target;

	public MenuMonNgon_MeoVat_ViewBinding(MenuMonNgon_MeoVat target, View source) {
		this.target = target;

		// Throws if lay_ads is missing or is not a LinearLayout; the quoted text names the field
		// in that error.
		target.lay_ads = Utils.findRequiredViewAsType(source,
				R.id.lay_ads, "field 'lay_ads'", LinearLayout.class);
		Context context = source.getContext();
		Resources res = context.getResources();
		target.id_admob_bannerMediation = res.getString(R.string.id_admob_bannerMediation);
	}

	@Override
	public void unbind() {
	}
}
