/*
 * Flips a view into place by turning it about its centered Y axis from -90 to 0 degrees over the
 * set duration.
 */
package com.solmerel.future.framework.ui.effects;

import android.animation.ObjectAnimator;
import android.view.View;

public class FlipEffect extends AnimationEffect {

	@Override
	protected void addAnimators(View target) {
		ObjectAnimator flip = ObjectAnimator.ofFloat(target,"rotationY",-90f,0f).setDuration(duration);

		getAnimatorSet().playTogether(flip);
	}

}
