/*
 * Launcher activity that puts the menu fragment into the content view; it is added only on first
 * creation, since the fragment manager restores it later.
 */
package cn.lorvaria.dayspeedassist;

import android.os.Bundle;

import cn.lorvaria.dayspeedassist.fragment.GudegFragmentone;

/**
 * The launcher: shows the menu of tiles.
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new GudegFragmentone()).commit();
		}
	}
}
