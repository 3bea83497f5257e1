/*
 * Scales a view down to 90% and back on both axes over 200 ms. When the animation ends it calls
 * the callback with that view, so the click action runs only after the press has played.
 */
package cn.lorvaria.dayspeedassist.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Presses a view in and out, then runs its click.
 */
public class ButtonClickAnimationUtil {

	public interface ClickAnimation {
		void onClick(View view);
	}

	public static void animateClickView(final View view, final ClickAnimation clickAnimation) {
		AnimatorSet press = new AnimatorSet();
		press.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.9f, 1f),
				ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.9f, 1f));
		press.setDuration(200);
		press.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// onAnimationEnd also runs after a cancel, so the click still fires if the set is
				// cancelled.
				clickAnimation.onClick(view);
			}
		});
		press.start();
	}
}
