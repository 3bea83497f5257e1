package cn.lorvaria.dayspeedassist;

import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.dayspeedassist.adapter.PagerSlidingTabGiftdapter;

/**
 * The gift tabs: the same tab page as ZhuBoVideoPage, with the gift adapter's tabs.
 */
public class NewGiftPage extends ZhuBoVideoPage {

	@Override
	protected FragmentPagerAdapter createAdapter() {
		return new PagerSlidingTabGiftdapter(getSupportFragmentManager());
	}
}
