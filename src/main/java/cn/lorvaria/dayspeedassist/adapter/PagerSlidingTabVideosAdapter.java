/*
 * Supplies three VideosFragment tabs to a ViewPager, each constructed with its own id and matched
 * to titles by position.
 */
package cn.lorvaria.dayspeedassist.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.dayspeedassist.fragment.VideosFragment;

public class PagerSlidingTabVideosAdapter extends FragmentPagerAdapter {

	private final String[] titles = { "最新","教学","高手"};
	/**
	 * Hold one lazily created fragment per tab so getItem reuses instances.
	 */
	private VideosFragment vd0,vd1,vd2 ;
	
	public PagerSlidingTabVideosAdapter(FragmentManager fm) {
		super(fm);
	}
	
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
			if (vd0 ==null ) {
				vd0 = new VideosFragment(2944);
			}
			return vd0;
		case 1:
			if (vd1 == null) {
				vd1 = new VideosFragment(3461);
			}
			return vd1;
		case 2:

			if (vd2 == null) {
				vd2 = new VideosFragment(3462);
			}
			return vd2;
			
		default:
			break;
		}
		// Positions beyond 2 fall through to null.
		return null;
	}

}
