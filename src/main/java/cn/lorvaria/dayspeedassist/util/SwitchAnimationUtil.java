/*
 * Turns each direct child of a view group in about its vertical axis, from 90 degrees to flat over
 * 300 ms. Each child starts 100 ms after the one before, and a view that is not a group is left
 * alone.
 */
package cn.lorvaria.dayspeedassist.util;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Brings the children of a view in one after another.
 */
public class SwitchAnimationUtil {

	public enum AnimationType {
		FLIP_HORIZON
	}

	public void startAnimation(View root, AnimationType type) {
		if (!(root instanceof ViewGroup)) {
			return;
		}
		ViewGroup group = (ViewGroup) root;
		for (int i = 0; i < group.getChildCount(); i++) {
			ObjectAnimator flip = ObjectAnimator.ofFloat(group.getChildAt(i), "rotationY", 90f, 0f);
			flip.setDuration(300);
			// Example: the third child (i = 2) waits 200 ms.
			flip.setStartDelay(i * 100);
			flip.start();
		}
	}
}
