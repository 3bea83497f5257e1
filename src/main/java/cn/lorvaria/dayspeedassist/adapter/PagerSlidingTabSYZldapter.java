/*
 * Supplies two ViewPager tabs, labelled by titles, each backed by a VideoFragment that differs
 * only in its typeid argument. Each fragment is created and given its Bundle on first request,
 * then cached in a field so the same instance serves later requests.
 */
package cn.lorvaria.dayspeedassist.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.dayspeedassist.fragment.VideoFragment;

/**
 * ViewPagerTab适配器
 * 
 */
public class PagerSlidingTabSYZldapter extends FragmentPagerAdapter {

	// tab页标题
	private final String[] titles = { "教学", "高手" };

	private VideoFragment teachingFragment;

	private VideoFragment expertFragment;

	public PagerSlidingTabSYZldapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
	
	
	@Override
	public int getCount() {
		// Two titles give positions 0 and 1, matching the two cases in getItem.
		return titles.length;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch(position){
			case 0:
				// The argument Bundle is attached only once, when the fragment is first built.
				if (teachingFragment == null) {
					teachingFragment = new VideoFragment();
					Bundle bundle = new Bundle();
					bundle.putInt("typeid", 3461);
					teachingFragment.setArguments(bundle);
				}
				fragment=teachingFragment;
				break;
			case 1:
				if(expertFragment==null){
					expertFragment = new VideoFragment();
					Bundle bundle = new Bundle();
					bundle.putInt("typeid", 3462);
					expertFragment.setArguments(bundle);
				}
				fragment=expertFragment;
				break;
		}	
		// Null is returned only for a position other than 0 or 1.
		return fragment;
	}
}
