/*
 * Binds ShareCardActivity's members: the constructor requires the lay_ads view inside the source
 * view and loads the banner ad unit string from resources. unbind nulls lay_ads and forgets the
 * target, so calling it twice throws IllegalStateException.
 */
package solritro.encode.gallarycard;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import solritro.encode.tetnguyendan.R;

import butterknife.internal.Utils;

public class ShareCardActivity_ViewBinding implements Unbinder {

  private ShareCardActivity target;

  public ShareCardActivity_ViewBinding(ShareCardActivity target, View source) {
    this.target = target;

    target.lay_ads = Utils.findRequiredViewAsType(source, R.id.lay_ads, "field 'lay_ads'", LinearLayout.class);

    target.id_admob_bannerMediation = source.getContext().getResources().getString(R.string.id_admob_bannerMediation);
  }

  @Override
  public void unbind() {
    ShareCardActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.lay_ads = null;

    this.target = null;
  }
}
