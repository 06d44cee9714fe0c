/*
 * Forwards each setter straight to the inner NumberPicker, which the constructor creates and
 * centres inside this frame; no value is kept here. Set the range before the value and the labels,
 * since the platform picker fits the value to its current range and expects enough labels for it.
 */
package solritro.encode.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

/**
 * The wheel picker of ChonXongDatActivity: a platform NumberPicker wrapped in a FrameLayout, so
 * its listener gets this view and callers' lambdas have only one setter to match. The wheel
 * uses the dark Material theme, so its numbers are light on the screen's dark red.
 */
public class NumberPickerView extends FrameLayout {

    /**
     * Called on each change of the wheel's value, with the old and the new value.
     */
    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    /**
     * Created in code, not inflated, so the attrs given to this view never reach it.
     */
    private final NumberPicker picker;

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The wrapper gives the picker its own theme without changing the context of this frame.
        picker = new NumberPicker(new ContextThemeWrapper(context, android.R.style.Theme_Material));
        // WRAP_CONTENT with CENTER keeps the wheel at its natural size in the middle, however
        // large the frame is laid out.
        addView(picker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setMinValue(int minValue) {
        picker.setMinValue(minValue);
    }

    /**
     * May be lower than the number of displayed values (the day wheel keeps its 31 labels when
     * a month has 28 to 30 days).
     */
    public void setMaxValue(int maxValue) {
        picker.setMaxValue(maxValue);
    }

    /**
     * One label per value, from the minimum value on.
     */
    public void setDisplayedValues(String[] displayedValues) {
        picker.setDisplayedValues(displayedValues);
    }

    public void setValue(int value) {
        picker.setValue(value);
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        // Replaces any earlier listener; the platform picker passed as p is dropped and this
        // wrapper is passed instead.
        picker.setOnValueChangedListener((p, oldVal, newVal) -> listener.onValueChange(this, oldVal, newVal));
    }
}
