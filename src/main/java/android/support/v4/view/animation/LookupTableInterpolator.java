/*
 * Maps an input in the open range 0 to 1 to an output by straight-line interpolation between
 * entries of a table that are evenly spaced over that range. Inputs at or below 0 return 0, and
 * inputs at or above 1 return 1.
 */
package android.support.v4.view.animation;

import android.view.animation.Interpolator;

abstract class LookupTableInterpolator implements Interpolator {
    private final float[] mValues;
    private final float mStepSize;

    public LookupTableInterpolator(float[] values) {
        this.mValues = values;
        // The table needs at least two entries. With five entries, for example, the step size is
        // 0.25.
        this.mStepSize = 1.0F / (float) (this.mValues.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1.0F) {
            return 1.0F;
        } else if (input <= 0.0F) {
            return 0.0F;
        } else {
            // Linear interpolation between the two neighbouring table entries
            int pos = Math.min((int) ((float) (this.mValues.length - 1) * input), this.mValues.length - 2);
            float result = (input - (float) pos * this.mStepSize) / this.mStepSize;
            result *= this.mValues[pos + 1] - this.mValues[pos];
            result += this.mValues[pos];
            return result;
        }
    }
}
