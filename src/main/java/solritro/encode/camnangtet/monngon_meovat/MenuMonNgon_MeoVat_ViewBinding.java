package solritro.encode.camnangtet.monngon_meovat;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import solritro.encode.tetnguyendan.R;

import t1.a_2;

public class MenuMonNgon_MeoVat_ViewBinding implements Unbinder {
	private MenuMonNgon_MeoVat target;

	public MenuMonNgon_MeoVat_ViewBinding(MenuMonNgon_MeoVat target, View source) {
		this.target = target;

		target.lay_ads = a_2.c(source,
				R.id.lay_ads, "field 'lay_ads'", LinearLayout.class);
		Context context = source.getContext();
		Resources res = context.getResources();
		target.id_admob_bannerMediation = res.getString(R.string.id_admob_bannerMediation);
	}

	@Override
	public void unbind() {
	}
}
