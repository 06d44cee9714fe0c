/*
 * Fills a KiengKyActivity's title view, banner container and two ad unit id strings from a root
 * view and its resources, and clears all four again on unbind.
 */
package solritro.encode.camnangtet;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import solritro.encode.tetnguyendan.R;

import butterknife.internal.Utils;

public class KiengKyActivity_ViewBinding implements Unbinder {
  private KiengKyActivity target;

  public KiengKyActivity_ViewBinding(KiengKyActivity target, View source) {
    this.target = target;

    // Throws if no view has this id or it is not of the given type; the quoted field name goes
    // into the error message.
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    target.lay_ads = Utils.findRequiredViewAsType(source, R.id.lay_ads, "field 'lay_ads'", LinearLayout.class);

    // The ad ids are read from the root view's context resources.
    Resources res = source.getContext().getResources();
    target.id_admob_native_1 = res.getString(R.string.id_admob_native);
    target.id_admob_bannerMediation = res.getString(R.string.id_admob_bannerMediation);
  }

  @Override
  public void unbind() {
    KiengKyActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_title = null;
    target.lay_ads = null;
    target.id_admob_native_1 = null;
    target.id_admob_bannerMediation = null;
  }
}
