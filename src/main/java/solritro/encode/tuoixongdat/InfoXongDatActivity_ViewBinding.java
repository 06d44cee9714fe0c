/*
 * ButterKnife binding for InfoXongDatActivity. The constructor finds lay_ads in the source view
 * and reads the banner ad unit string into the activity's fields. unbind can run once, and it
 * clears only the view reference.
 */
package solritro.encode.tuoixongdat;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import solritro.encode.tetnguyendan.R;

public class InfoXongDatActivity_ViewBinding implements Unbinder {
  private InfoXongDatActivity target;

  public InfoXongDatActivity_ViewBinding(InfoXongDatActivity target, View source) {
    this.target = target;

    // A missing lay_ads view makes this lookup fail, so the layout must contain that id.
    target.lay_ads = Utils.findRequiredViewAsType(source, R.id.lay_ads, "field 'lay_ads'", LinearLayout.class);
    target.id_admob_bannerMediation = source.getContext().getResources().getString(R.string.id_admob_bannerMediation);
  }

  @Override
  public void unbind() {
    InfoXongDatActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws. id_admob_bannerMediation
    // keeps its value.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lay_ads = null;
  }
}
