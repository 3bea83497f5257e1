/*
 * Feeds three SPFragment tabs to a ViewPager. Each fragment receives a numeric "typeid" and a
 * "type" string naming which kind of id that number is.
 */
package cn.lorvaria.dayspeedassist.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.dayspeedassist.fragment.SPFragment;

public class PagerSlidingTabSPAdapter extends FragmentPagerAdapter {

	private final String[] titles = { "游戏技巧", "新手攻略","高分攻略" };
	private SPFragment sp0, sp1,sp2;

	public PagerSlidingTabSPAdapter(FragmentManager fm) {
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
			// Built and given arguments only on first request; later calls return the cached
			// instance.
			if (sp0 == null) {
				sp0 = new SPFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("typeid", 3464);
				// The first tab labels its number "typeid"; tabs 1 and 2 label theirs "arcenumid",
				// though all three store the number under the "typeid" key.
				bundle.putString("type", "typeid");
				sp0.setArguments(bundle);
			}
			return sp0;
		case 1:
			if (sp1 == null) {
				sp1 = new SPFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("typeid", 1236);
				bundle.putString("type", "arcenumid");
				sp1.setArguments(bundle);
			}
			return sp1;
			
		case 2:
			if (sp2 == null) {
				sp2 = new SPFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("typeid", 3409);
				bundle.putString("type", "arcenumid");
				sp2.setArguments(bundle);
			}
			return sp2;

		default:
			break;
		}
		return null;
	}

}
