/*
 * Serves two KZFragment tabs, each built with a fixed id, to a ViewPager in title order.
 */
package cn.lorvaria.dayspeedassist.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.dayspeedassist.fragment.KZFragment;

public class PagerSlidingTabKZAdapter extends FragmentPagerAdapter {

	private final String[] titles = { "武道大会","远征六国"};
	private KZFragment kz0,kz1 ;
	
	public PagerSlidingTabKZAdapter(FragmentManager fm) {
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
			// Lazily created and then reused for every later request for this position.
			if (kz0 ==null ) {
				kz0 = new KZFragment(5305);
			}
			return kz0;
		case 1:
			if (kz1 == null) {
				kz1 = new KZFragment(5307);
			}
			return kz1;
			
		default:
			break;
		}
		// Only positions 0 and 1 have fragments; others return null.
		return null;
	}

}
