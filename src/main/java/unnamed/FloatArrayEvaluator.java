/*
 * Interpolates float arrays element by element, writing into mArray when set, so each call reuses
 * and overwrites that one array.
 */
package unnamed;

import android.animation.TypeEvaluator;

public class FloatArrayEvaluator implements TypeEvaluator<float[]> {
    public FloatArrayEvaluator(float[] destArray) {
        mArray = destArray;
    }

    @Override
    public float[] evaluate(float fraction, float[] startValue, float[] endValue) {
        float[] array = mArray;
        if (array == null) {
            array = new float[startValue.length];
        }

        // The loop runs over the output array's length, so both inputs need at least that many
        // elements.
        for (int i = 0; i < array.length; ++i) {
            float start = startValue[i];
            float end = endValue[i];
            array[i] = start + (fraction * (end - start));
        }
        return array;
    }

    public float[] mArray;
}
