/*
 * Base for view animations: playEffect centers the pivot, lets the subclass add animators to the
 * shared AnimatorSet, then starts the set.
 */
package com.solmerel.future.framework.ui.effects;

import android.animation.AnimatorSet;
import android.view.View;

public abstract class AnimationEffect {

	private static final int DEFAULT_DURATION = 700;

	private AnimatorSet animatorSet = new AnimatorSet();

	/**
	 * Milliseconds, default 700; FlipEffect reads it when building animators, so set it before
	 * playEffect.
	 */
	protected long duration = DEFAULT_DURATION;

	public AnimatorSet getAnimatorSet(){
		return animatorSet;
	}

	public void centerPivot(View view){
		view.setPivotX(view.getMeasuredWidth() / 2f);
		view.setPivotY(view.getMeasuredHeight() / 2f);
	}

	public void setDuration(long duration){
		this.duration = duration;
	}

	public void playEffect(View target){
		centerPivot(target);
		addAnimators(target);
		animatorSet.start();
	}

 	protected abstract void addAnimators(View target);
}
