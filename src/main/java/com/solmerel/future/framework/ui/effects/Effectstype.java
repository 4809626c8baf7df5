/*
 * Single effect constant whose animator is always a FlipEffect.
 */
package com.solmerel.future.framework.ui.effects;

/**
 * 对话框出现时的动画效果
 */
public enum Effectstype {
    Fliph;

    /**
     * 每次返回一个新的动画效果对象
     */
    public AnimationEffect getAnimator() {
        return new FlipEffect();
    }
}
