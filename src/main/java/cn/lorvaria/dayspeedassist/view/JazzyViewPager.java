package cn.lorvaria.dayspeedassist.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager whose pages move with a transition effect while paging.
 */
public class JazzyViewPager extends ViewPager {

	/**
	 * Tablet: the pages turn about their vertical axis.
	 */
	public enum TransitionEffect {
		Tablet
	}

	private TransitionEffect effect;

	public JazzyViewPager(Context context) {
		super(context);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		this.effect = effect;
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		super.onPageScrolled(position, offset, offsetPixels);
		if (effect != TransitionEffect.Tablet || getWidth() == 0) {
			return;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View page = getChildAt(i);
			// -1 for the page one width to the left of the screen, 0 on it, 1 one to the right.
			float relative = (page.getLeft() - getScrollX()) / (float) getWidth();
			page.setPivotX(page.getWidth() * 0.5f);
			page.setPivotY(page.getHeight() * 0.5f);
			page.setRotationY(Math.abs(relative) < 1 ? -30 * relative : 0);
		}
	}
}
