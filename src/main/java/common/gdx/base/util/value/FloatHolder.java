/*
 * Lets the tween engine animate a bare float. The Accessor reads and writes value as a single
 * component, whatever tween type is asked for.
 */
package common.gdx.base.util.value;

import aurelienribon.tweenengine.TweenAccessor;

/**
 * A float that tweens can drive (tween type 1 = value).
 */
public class FloatHolder {

    public static final int VALUE = 1;

    public float value;

    public FloatHolder(float value) {
        this.value = value;
    }

    public static class Accessor implements TweenAccessor<FloatHolder> {
        @Override
        public int getValues(FloatHolder target, int tweenType, float[] returnValues) {
            returnValues[0] = target.value;
            // One component, so tweens on a holder take a single target number.
            return 1;
        }

        @Override
        public void setValues(FloatHolder target, int tweenType, float[] newValues) {
            target.value = newValues[0];
        }
    }

    public FloatHolder() {
    }
}
