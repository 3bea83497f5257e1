/*
 * Provides six YXTJFragment tabs to a ViewPager, one per title, each constructed with a fixed id.
 * The case index in getItem must stay aligned with the titles array.
 */
package cn.lorvaria.dayspeedassist.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.dayspeedassist.fragment.YXTJFragment;

public class PagerSlidingTabYXTJAdapter extends FragmentPagerAdapter {

	private final String[]  titles = { "最新","R级","S级","A级","B级","C级" };
	/**
	 * Six cached fragments, one per tab, created the first time their position is requested and
	 * reused after.
	 */
	private YXTJFragment xy0,xy1,xy2,xy3,xy4,xy5;
	
	public PagerSlidingTabYXTJAdapter(FragmentManager fm) {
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
			if (xy0 ==null ) {
				xy0 = new YXTJFragment(3455);
			}
			return xy0;
		case 1:
			if (xy1 == null) {
				xy1 = new YXTJFragment(30538);
			}
			return xy1;
		case 2:
			if (xy2 == null) {
				xy2 = new YXTJFragment(3456);
			}
			return xy2;
		case 3:
			if (xy3 == null) {
				xy3 = new YXTJFragment(3457);
			}
			return xy3;
			
		case 4:
			if (xy4 == null) {
				xy4 = new YXTJFragment(3458);
			}
			return xy4;
			
		case 5:
			if (xy5 == null) {
				xy5 = new YXTJFragment(3459);
			}
			return xy5;
			
		default:
			break;
		}
		// Positions outside 0 to 5 return null.
		return null;
	}

}
