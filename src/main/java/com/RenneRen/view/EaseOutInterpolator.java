/*
 * Ease-out curve (x−1)^5+1: 0 maps to 0, 1 to 1, 0.5 already to 0.96875.
 */
package com.RenneRen.view;

import android.view.animation.Interpolator;

final class EaseOutInterpolator implements Interpolator{

	@Override
	public float getInterpolation(float x) {
        return (x-=1.0F)*x*x*x*x + 1.0F; 
	}

}
