// Stands in for MPAndroidChart 2.1's Easing (animation curves): a plain stand-in.
package com.github.mikephil.charting.animation;

public class Easing {

    /**
     * Only Linear exists here; MPAndroidChart defines many more curves.
     */
    public enum EasingOption {
        Linear
    }
}
