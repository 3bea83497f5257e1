/*
 * Robolectric tests for the note board: the posting form, the board list, the list of one's own
 * notes and the edit form. Helpers store a uid in shared preferences, fill the form's three
 * fields, and tap the form's complete button and wait for a new toast. Another helper reads the
 * board's rows as maps of strings. Tests check that paired checkboxes act as one choice, that a
 * post is stored with its derived fields and refused when repeated, empty or offline, the order of
 * the board, the once-a-day edit limit, and that a slow server still gets each post and edit once.
 */
package cn.lorvaria.dayspeedassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoveBoardTest extends ServerTestBase {

	/**
	 * The uid decides whose notes the own-notes list shows; commit writes synchronously, so an
	 * activity built next reads the new value.
	 */
	private static void setUid(int uid) {
		RuntimeEnvironment.getApplication().getSharedPreferences("dayspeedassist", Context.MODE_PRIVATE).edit()
				.putInt("uid", uid).commit();
	}

	private static void setText(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Taps the form's button and waits for the toast it brings; returns that toast's text. */
	private static String complete(Activity form) {
		// Counts the toasts before the tap so that a toast left from an earlier step is not taken
		// as this tap's answer.
		final int toasts = ShadowToast.shownToastCount();
		form.findViewById(R.id.complete).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		return ShadowToast.getTextOfLatestToast();
	}

	private static LoveCommitActivity fillForm(String number, String nick, String introduce) {
		LoveCommitActivity form = Robolectric.buildActivity(LoveCommitActivity.class).setup().get();
		setText(form, R.id.editnub, number);
		setText(form, R.id.editname, nick);
		setText(form, R.id.editdesc, introduce);
		return form;
	}

	/** The rows that the board (or my list) shows once loaded. */
	@SuppressWarnings("unchecked")
	private static List<Map<String, String>> rows(Activity board) {
		final ListView list = board.findViewById(R.id.list_love);
		// Waits until an adapter is set, then copies the rows by position.
		waitFor(() -> list.getAdapter() != null);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (int i = 0; i < list.getCount(); i++) {
			rows.add((Map<String, String>) list.getItemAtPosition(i));
		}
		return rows;
	}

	/**
	 * Returns the first row whose number matches, or null; every row must have a "number" entry,
	 * or equals is called on null.
	 */
	private static Map<String, String> row(List<Map<String, String>> rows, String number) {
		for (Map<String, String> row : rows) {
			if (row.get("number").equals(number)) {
				return row;
			}
		}
		return null;
	}

	@Test
	public void eachPairOfBoxesKeepsOneChecked() {
		LoveCommitActivity form = Robolectric.buildActivity(LoveCommitActivity.class).setup().get();
		// In each pair, checking the second box unchecks the first, and unchecking the second
		// checks the first again, so exactly one box stays checked.
		int[][] pairs = { { R.id.qq, R.id.weixin }, { R.id.sexman, R.id.sexwomen } };
		for (int[] pair : pairs) {
			CheckBox first = form.findViewById(pair[0]);
			CheckBox second = form.findViewById(pair[1]);
			second.setChecked(true);
			assertFalse(first.isChecked());
			second.setChecked(false);
			assertTrue(first.isChecked());
		}
	}

	@Test
	public void postStoresTheNoteAndOpensTheBoard() {
		// A space and an ampersand in the fields check that these characters come back unchanged.
		LoveCommitActivity form = fillForm("10001", "小飞 侠", "爱好漂移&氮气");
		((CheckBox) form.findViewById(R.id.weixin)).setChecked(true);
		((CheckBox) form.findViewById(R.id.sexwomen)).setChecked(true);
		assertEquals("数据提交成功", complete(form));
		assertTrue(form.isFinishing());
		Intent next = shadowOf(form).getNextStartedActivity();
		assertEquals(LoveActivity.class.getName(), next.getComponent().getClassName());

		Map<String, String> stored = row(rows(Robolectric.buildActivity(LoveActivity.class).setup().get()), "10001");
		assertEquals("小飞 侠", stored.get("nick"));
		assertEquals("爱好漂移&氮气", stored.get("introduce"));
		// With the second channel and the second sex box chosen, the stored codes are type "1" and
		// sex "0", and the contact is the channel label, a space and the number.
		assertEquals("1", stored.get("type"));
		assertEquals("0", stored.get("sex"));
		assertEquals("女", stored.get("sexName"));
		assertEquals("微信 10001", stored.get("contact"));

		// A second post with the same number is refused.
		assertEquals("已存在相似贴，请不要重复提交", complete(fillForm("10001", "又一个", "")));
	}

	@Test
	public void postRefusesAnEmptyNumberOrNoNetwork() {
		LoveCommitActivity form = fillForm("", "无号码", "");
		assertEquals("联系号码不能为空哦~", complete(form));
		assertFalse(form.isFinishing());

		// With the active network cleared, the form must answer with the no-connection toast, stay
		// open and start no activity.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		form = fillForm("10002", "断网", "");
		assertEquals("当前无网络连接", complete(form));
		assertFalse(form.isFinishing());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void boardListsNewestFirstAndOpensItsScreens() {
		complete(fillForm("10003", "先发", "一"));
		complete(fillForm("10004", "后发", "二"));
		LoveActivity board = Robolectric.buildActivity(LoveActivity.class).setup().get();
		List<Map<String, String>> rows = rows(board);
		// The later post must come before the earlier one; with no box touched, the contact uses
		// the first channel's label.
		assertTrue(rows.indexOf(row(rows, "10004")) < rows.indexOf(row(rows, "10003")));
		assertEquals("QQ 10003", row(rows, "10003").get("contact"));

		board.findViewById(R.id.btn_commit).performClick();
		assertEquals(LoveCommitActivity.class.getName(),
				shadowOf(board).getNextStartedActivity().getComponent().getClassName());
		board.findViewById(R.id.btn_mine).performClick();
		assertEquals(MyLoveNoticeActivity.class.getName(),
				shadowOf(board).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void myNotesEditOncePerDay() {
		// Posts under two uids; only the note posted under 77 should appear in the own-notes list.
		setUid(88);
		complete(fillForm("10005", "别人", "不是我的"));
		setUid(77);
		complete(fillForm("10006", "我", "旧介绍"));

		MyLoveNoticeActivity mine = Robolectric.buildActivity(MyLoveNoticeActivity.class).setup().get();
		List<Map<String, String>> rows = rows(mine);
		assertEquals(1, rows.size());
		assertEquals("10006", rows.get(0).get("number"));

		ListView list = mine.findViewById(R.id.list_love);
		list.performItemClick(list.getChildAt(0), 0, 0);
		// The own-notes list opens the edit form for a result, passing the number, the sex code,
		// the nickname and the introduction; the sex code is "1" here, the default, against "0"
		// for the female box above.
		Intent edit = shadowOf(mine).getNextStartedActivityForResult().intent;
		assertEquals(LoveMotifyActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("10006", edit.getStringExtra("number"));
		assertEquals("1", edit.getStringExtra("sex"));
		assertEquals("我", edit.getStringExtra("nickname"));
		assertEquals("旧介绍", edit.getStringExtra("desContent"));

		LoveMotifyActivity motify = Robolectric.buildActivity(LoveMotifyActivity.class, edit).setup().get();
		setText(motify, R.id.editname, "新的我");
		setText(motify, R.id.editdesc, "新介绍");
		assertEquals("修改成功", complete(motify));
		assertTrue(motify.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(motify).getResultCode());

		// Delivers the edit form's result to the own-notes list, which must then reload and show
		// the new nickname and introduction.
		shadowOf(mine).receiveResult(edit, Activity.RESULT_OK, shadowOf(motify).getResultIntent());
		final ListView reloaded = mine.findViewById(R.id.list_love);
		waitFor(() -> "新的我".equals(((Map<?, ?>) reloaded.getItemAtPosition(0)).get("nick")));
		assertEquals("新介绍", ((Map<?, ?>) reloaded.getItemAtPosition(0)).get("introduce"));

		// A second edit of the same note on the same day is refused, and the form stays open.
		LoveMotifyActivity again = Robolectric.buildActivity(LoveMotifyActivity.class, edit).setup().get();
		assertEquals("修改失败，每天只能修改一次！", complete(again));
		assertFalse(again.isFinishing());
	}

	@Test
	public void slowServerGetsEachPostAndEditOnce() throws IOException {
		setUid(66);
		// The post goes through the slow proxy, and the success toast is still expected.
		useSlowProxy(3000);
		assertEquals("数据提交成功", complete(fillForm("10007", "慢", "旧")));
		// Switches back to the plain server before the own-notes list is read.
		useServer();
		MyLoveNoticeActivity mine = Robolectric.buildActivity(MyLoveNoticeActivity.class).setup().get();
		// A single row shows that the slow post was stored exactly once.
		assertEquals(1, rows(mine).size());
		ListView list = mine.findViewById(R.id.list_love);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent edit = shadowOf(mine).getNextStartedActivityForResult().intent;
		useSlowProxy(3000);
		LoveMotifyActivity motify = Robolectric.buildActivity(LoveMotifyActivity.class, edit).setup().get();
		setText(motify, R.id.editdesc, "新");
		assertEquals("修改成功", complete(motify));
	}
}
