/*
 * Sets the ButterKnife fields of MonNgonInfo: lay_ads from the given view, and the native and
 * banner ad unit strings from that view's resources.
 */
package solritro.encode.camnangtet.monngon_meovat;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import solritro.encode.tetnguyendan.R;

import butterknife.internal.Utils;

public class MonNgonInfo_ViewBinding implements Unbinder {
	private MonNgonInfo target;

	public MonNgonInfo_ViewBinding(MonNgonInfo target, View source) {
		this.target = target;

		target.lay_ads = Utils.findRequiredViewAsType(source,
				R.id.lay_ads, "field 'lay_ads'", LinearLayout.class);
		Context context = source.getContext();
		Resources res = context.getResources();
		// The string resource id_admob_native fills the field named id_admob_native_1.
		target.id_admob_native_1 = res.getString(R.string.id_admob_native);
		target.id_admob_bannerMediation = res.getString(R.string.id_admob_bannerMediation);
	}
	@Override
	public void unbind() {
	}
}
