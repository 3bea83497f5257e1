/*
 * Provides two ClassFragment tabs to a ViewPager, each told which category to load through a
 * "typeid" argument set before the fragment is returned.
 */
package cn.lorvaria.dayspeedassist.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.dayspeedassist.fragment.ClassFragment;

public class PagerSlidingTabGiftdapter extends FragmentPagerAdapter {

	private final String[] titles = { "热门推荐","最新礼包"};
	private ClassFragment recGiftFragment ;
	private ClassFragment latestGiftFragment;
	
	public PagerSlidingTabGiftdapter(FragmentManager fm) {
		super(fm);
	}
	
	/**
	 * Indexes titles directly, so a position of 2 or more throws ArrayIndexOutOfBoundsException.
	 */
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Fragment getItem(int position) {
		
		switch (position) {
		case 0:
			// Created once and cached; arguments are set only at creation, before the fragment is
			// attached.
			if (recGiftFragment ==null ) {
				recGiftFragment = new ClassFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("typeid", 4277);
				recGiftFragment.setArguments(bundle);
			}
			return recGiftFragment;
		case 1:
			if (latestGiftFragment == null) {
				latestGiftFragment = new ClassFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("typeid", 4365);
				latestGiftFragment.setArguments(bundle);
			}
			return latestGiftFragment;
			
		default:
			break;
		}
		// Any position other than 0 or 1 gets null.
		return null;
	}

}
