package cn.lorvaria.dayspeedassist;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the screens that hold fragments.
 */
public class BaseActivity extends FragmentActivity {
}
