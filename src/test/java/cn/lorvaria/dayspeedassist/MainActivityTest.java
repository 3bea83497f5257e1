/*
 * Robolectric tests for the home screen's eight tiles. TILES and LABELS line up by index. Tests
 * check each tile's label, the activity and extras that each tap starts, and that the channel
 * value in the app's metadata hides the gift tile.
 */
package cn.lorvaria.dayspeedassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lorvaria.dayspeedassist.data.NameDatas;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends ServerTestBase {

	/**
	 * Order matters: index i in TILES, LABELS and the screens array of the launch test refers to
	 * the same tile.
	 */
	private static final int[] TILES = { R.id.layout_zxxw, R.id.layout_lthd, R.id.layout_jyjq, R.id.layout_kztj,
			R.id.layout_mxms, R.id.layout_ttgl, R.id.layout_zhsp, R.id.layout_lslb };
	private static final String[] LABELS = { "最新更新", "视频教学", "经验技巧", "车手大全", "游戏道具", "玩家交友", "攻略大全",
			"礼包大全" };

	@Test
	public void startShowsTheEightTiles() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int i = 0; i < TILES.length; i++) {
			View tile = activity.findViewById(TILES[i]);
			assertEquals(View.VISIBLE, tile.getVisibility());
			assertEquals(LABELS[i], ((TextView) ((ViewGroup) tile).getChildAt(0)).getText().toString());
		}
	}

	@Test
	public void eachTileOpensItsScreenAfterThePress() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Class<?>[] screens = { NewsListPage.class, ZhuBoVideoPage.class, ZhuBoVideoPage.class, ArmtesePage.class,
				ArmplayPage.class, LoveActivity.class, ZhuBoVideoPage.class, NewGiftPage.class };
		Intent[] opened = new Intent[TILES.length];
		for (int i = 0; i < TILES.length; i++) {
			activity.findViewById(TILES[i]).performClick();
			// Idles after each press before reading the started intent; the null check names the
			// tile that failed.
			idleFor(500);
			opened[i] = shadowOf(activity).getNextStartedActivity();
			assertNotNull(LABELS[i], opened[i]);
			assertEquals(screens[i].getName(), opened[i].getComponent().getClassName());
		}
		Bundle news = opened[0].getExtras();
		assertEquals(2940, news.getInt("typeid"));
		assertEquals("最新更新", news.getString("title"));
		assertEquals("typeid", news.getString("type"));
		// Three tiles open the same tab page with different name data, so only the tab names tell
		// them apart.
		assertTabs(opened[1], "最新", "教学", "高手");
		assertTabs(opened[2], "最新", "R级", "S级", "A级", "B级", "C级");
		assertTabs(opened[6], "游戏技巧", "新手攻略", "高分攻略");
		// The two grid tiles differ only in the sid and title they pass.
		assertEquals(3653, opened[3].getIntExtra("sid", 0));
		assertEquals("车手大全", opened[3].getStringExtra("title"));
		assertEquals(3654, opened[4].getIntExtra("sid", 0));
		assertEquals("游戏道具", opened[4].getStringExtra("title"));
	}

	@Test
	public void oppoChannelHidesTheGiftTile() {
		Bundle metaData = new Bundle();
		metaData.putString("UMENG_CHANNEL", "oppo");
		// Writes the channel into the application metadata before the activity is built, so the
		// value is in place when the screen sets up its tiles.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
				.applicationInfo.metaData = metaData;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// INVISIBLE rather than GONE: the hidden tile still keeps its place in the layout.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.layout_lslb).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_zxxw).getVisibility());
	}

	@SuppressWarnings("unchecked")
	private static void assertTabs(Intent intent, String... names) {
		// The sizes are compared first, so extra or missing tabs fail.
		List<NameDatas> tabs = (List<NameDatas>) intent.getSerializableExtra("namedata");
		assertEquals(names.length, tabs.size());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], tabs.get(i).getName());
		}
	}
}
