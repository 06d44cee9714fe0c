/*
 * Gives the rounded image view a 2:1 width-to-height shape whenever it holds a drawable, and
 * otherwise measures it the same way as its parent class.
 */
package solritro.encode.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

public class RoundedRectImageView extends RoundedImageView {
    public RoundedRectImageView(Context context) {
        super(context);
    }

    public RoundedRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getDrawable() != null) {
            // Only the size part of the width spec is used, whatever its mode. A 600 px spec
            // measures 600 by 300, and 601 gives 300 by integer division.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = width / 2;
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
