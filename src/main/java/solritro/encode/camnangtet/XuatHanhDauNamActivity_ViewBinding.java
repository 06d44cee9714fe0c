/*
 * Binds XuatHanhDauNamActivity's lay_ads view and its two ad unit id strings from a root view and
 * its resources, and clears them in unbind.
 */
package solritro.encode.camnangtet;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import solritro.encode.tetnguyendan.R;

import butterknife.internal.Utils;

public class XuatHanhDauNamActivity_ViewBinding implements Unbinder {
  private XuatHanhDauNamActivity target;

  public XuatHanhDauNamActivity_ViewBinding(XuatHanhDauNamActivity target, View source) {
    this.target = target;

    // Throws through Utils if lay_ads is missing or is not a LinearLayout.
    target.lay_ads = Utils.findRequiredViewAsType(source, R.id.lay_ads, "field 'lay_ads'", LinearLayout.class);
    Resources res = source.getContext().getResources();
    target.id_admob_native_1 = res.getString(R.string.id_admob_native);
    target.id_admob_bannerMediation = res.getString(R.string.id_admob_bannerMediation);
  }

  @Override
  public void unbind() {
    XuatHanhDauNamActivity target = this.target;
    // The target is dropped on the first unbind, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lay_ads = null;

    target.id_admob_native_1 = null;
    target.id_admob_bannerMediation = null;
  }
}
