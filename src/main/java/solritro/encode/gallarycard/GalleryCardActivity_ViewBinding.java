/*
 * Wires GalleryCardActivity's bound members: the constructor looks up the required lay_ads view in
 * the source view and reads the banner ad unit string from resources. unbind clears only lay_ads
 * and the stored target, and a second call throws IllegalStateException.
 */
package solritro.encode.gallarycard;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import solritro.encode.tetnguyendan.R;

import butterknife.internal.Utils;

public class GalleryCardActivity_ViewBinding implements Unbinder {

  private GalleryCardActivity target;

  public GalleryCardActivity_ViewBinding(GalleryCardActivity target, View source) {
    this.target = target;

    target.lay_ads = Utils.findRequiredViewAsType(source, R.id.lay_ads, "field 'lay_ads'", LinearLayout.class);

    target.id_admob_bannerMediation = source.getContext().getResources().getString(R.string.id_admob_bannerMediation);
  }

  @Override
  public void unbind() {
    GalleryCardActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.lay_ads = null;

    this.target = null;
  }
}
