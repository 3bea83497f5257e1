/*
 * Draws a horizontally scrolling row of text tabs, one for each page of a ViewPager, with an
 * underline under the current tab and thin dividers between tabs. setViewPager builds the tabs
 * from the adapter's titles and registers a page listener. That listener records the scroll
 * position and offset, which onDraw reads to slide the underline between neighbouring tabs, and it
 * records the selected page, which updateTabStyles uses to colour that tab's text. Each setter
 * stores a style field, then either restyles every tab or only redraws.
 */
package cn.lorvaria.dayspeedassist.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling strip with one tab per page of a ViewPager. A tap on a tab shows its page, and the
 * strip follows the paging.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * Sole child of the scroll view; it holds the tab TextViews in page order, so child index i is
	 * the tab for page i.
	 */
	private final LinearLayout tabsContainer;
	private final Paint paint = new Paint();
	private ViewPager pager;
	/**
	 * The left page of the current scroll and the fraction from 0 to 1 toward the next page, both
	 * set by onPageScrolled and read by onDraw.
	 */
	private int currentPosition;
	/**
	 * The page whose tab gets selectedTextColor; it changes only on page selection or in
	 * setViewPager.
	 */
	private int selectedPosition;
	private float currentPositionOffset;
	/**
	 * When true, the tabs share the width equally with weight 1; otherwise each tab wraps its
	 * text.
	 */
	private boolean shouldExpand;
	private int dividerColor = 0x1a000000;
	private int indicatorHeight;
	private int textSize;
	private int textColor = 0xff666666;
	private int selectedTextColor = 0xff1565c0;
	/**
	 * Zero means the tabs get no background.
	 */
	private int tabBackgroundResId;
	private final int tabPadding;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Filling the viewport lets weighted tabs stretch across the whole strip;
		// setWillNotDraw(false) is needed because onDraw paints the underline and dividers itself.
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		float density = getResources().getDisplayMetrics().density;
		// The defaults are converted from dp and sp to pixels: at density 2 the underline is 6 px
		// and the tab padding is 32 px.
		indicatorHeight = (int) (3 * density);
		tabPadding = (int) (16 * density);
		textSize = (int) (16 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// This replaces any listener set earlier on the pager through the same setter.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
				currentPosition = position;
				currentPositionOffset = offset;
				View tab = tabsContainer.getChildAt(position);
				if (tab != null) {
					// Scrolls so that the point matching the paging offset sits one tab padding
					// from the left edge; for a tab at left 200, width 100 and offset 0.5, this
					// scrolls to 250 minus the padding.
					scrollTo(tab.getLeft() + (int) (offset * tab.getWidth()) - tabPadding, 0);
				}
				// The underline moves with the offset, so the strip must redraw on every scroll
				// step.
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				selectedPosition = position;
				updateTabStyles();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Calling this again rebuilds all tabs; the pager needs an adapter first, because
		// getAdapter() is dereferenced here.
		tabsContainer.removeAllViews();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			// The index is copied into a final local so that each click listener captures its own
			// page.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PagerSlidingTabStrip.this.pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab);
		}
		// Puts the underline and the highlight on the pager's current page before any scroll event
		// arrives.
		currentPosition = pager.getCurrentItem();
		selectedPosition = currentPosition;
		updateTabStyles();
	}

	/**
	 * Reapplies the layout params, text size, colour and background to every existing tab, so any
	 * style setter affects tabs already built.
	 */
	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setLayoutParams(shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			// textSize is held in pixels, so the unit is given explicitly and the value is not
			// scaled a second time.
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tab.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
			if (tabBackgroundResId != 0) {
				tab.setBackgroundResource(tabBackgroundResId);
			} else {
				tab.setBackgroundDrawable(null);
			}
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With no tabs yet, or a position past the last tab, nothing is drawn.
		View current = tabsContainer.getChildAt(currentPosition);
		if (current == null) {
			return;
		}
		int height = getHeight();
		if (indicatorHeight > 0) {
			float left = current.getLeft();
			float right = current.getRight();
			View next = tabsContainer.getChildAt(currentPosition + 1);
			// Moves both edges toward the next tab: a current tab at 0..100, a next tab at
			// 100..250 and an offset of 0.4 give 40..160.
			if (next != null && currentPositionOffset > 0) {
				left += currentPositionOffset * (next.getLeft() - left);
				right += currentPositionOffset * (next.getRight() - right);
			}
			paint.setColor(selectedTextColor);
			canvas.drawRect(left, height - indicatorHeight, right, height, paint);
		}
		paint.setColor(dividerColor);
		// One divider at the right edge of each tab except the last, spanning the middle half of
		// the height.
		for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawRect(tab.getRight() - 1, height / 4, tab.getRight(), height * 3 / 4, paint);
		}
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		updateTabStyles();
	}

	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		invalidate();
	}

	/**
	 * Takes pixels; a value of zero or less hides the underline.
	 */
	public void setIndicatorHeight(int indicatorHeightPx) {
		this.indicatorHeight = indicatorHeightPx;
		invalidate();
	}

	public void setTextSize(int textSizePx) {
		this.textSize = textSizePx;
		updateTabStyles();
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		updateTabStyles();
	}

	public void setSelectedTextColor(int selectedTextColor) {
		this.selectedTextColor = selectedTextColor;
		updateTabStyles();
	}

	public void setTabBackground(int resId) {
		this.tabBackgroundResId = resId;
		updateTabStyles();
	}
}
