/*
 * Fills a PhongTucActivity's banner container and two ad unit id strings from a root view and its
 * resources, and nulls them again on unbind.
 */
package solritro.encode.camnangtet;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import solritro.encode.tetnguyendan.R;

import butterknife.internal.Utils;

public class PhongTucActivity_ViewBinding implements Unbinder {
  private PhongTucActivity target;

  public PhongTucActivity_ViewBinding(PhongTucActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a LinearLayout.
    target.lay_ads = Utils.findRequiredViewAsType(source, R.id.lay_ads, "field 'lay_ads'", LinearLayout.class);

    // Both ad ids come from the root view's context resources.
    Resources res = source.getContext().getResources();
    target.id_admob_native_1 = res.getString(R.string.id_admob_native);
    target.id_admob_bannerMediation = res.getString(R.string.id_admob_bannerMediation);
  }

  @Override
  public void unbind() {
    PhongTucActivity target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lay_ads = null;
    target.id_admob_native_1 = null;
    target.id_admob_bannerMediation = null;
  }
}
