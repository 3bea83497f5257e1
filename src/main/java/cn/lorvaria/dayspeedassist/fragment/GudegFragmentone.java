/*
 * Shows the first menu page as a grid of eight tiles, each of which logs a MobclickAgent event and
 * opens another screen. onCreateView inflates first_menu, runs a horizontal flip entry animation
 * on API 14 and up, then calls initView to bind the tiles and register this fragment as their
 * click listener. onClick plays a press animation and, in its callback, picks the target screen by
 * comparing the clicked view with the bound tile fields. onResume and onPause report page start
 * and end to MobclickAgent under the same page name.
 */
package cn.lorvaria.dayspeedassist.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lorvaria.dayspeedassist.ArmplayPage;
import cn.lorvaria.dayspeedassist.ArmtesePage;
import cn.lorvaria.dayspeedassist.LoveActivity;
import cn.lorvaria.dayspeedassist.NewGiftPage;
import cn.lorvaria.dayspeedassist.NewsListPage;
import cn.lorvaria.dayspeedassist.R;
import cn.lorvaria.dayspeedassist.ZhuBoVideoPage;
import cn.lorvaria.dayspeedassist.data.NameDatas;
import cn.lorvaria.dayspeedassist.util.ButtonClickAnimationUtil;
import cn.lorvaria.dayspeedassist.util.StringUtils;
import cn.lorvaria.dayspeedassist.util.SwitchAnimationUtil;

import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GudegFragmentone extends Fragment implements View.OnClickListener{

	private View firstView;
	/**
	 * Tile containers bound in initView. onClick compares the clicked view to these by reference,
	 * so they must stay the same objects that carry the listener.
	 */
	private RelativeLayout layoutZxxw,layoutLthd,layoutJyjq,layoutKztj,layoutMxms,layoutTtgl,layoutZhsp,layoutLslb;
	private TextView tvLbdq;
	private int flag;
	/**
	 * The NewApi lint check is silenced for this whole method. The SDK_INT test inside it is what
	 * keeps the animation call off devices below API 14.
	 */
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// View.inflate is given no parent, so the container argument is ignored and no parent
		// layout params are applied at inflation.
		firstView = View.inflate(getActivity(), R.layout.first_menu, null);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			new SwitchAnimationUtil().startAnimation(firstView, SwitchAnimationUtil.AnimationType.FLIP_HORIZON);
		}
		// initView must run after firstView is assigned, because every lookup goes through it.
		initView();
		return firstView;
	}
	/**
	 * Binds the eight menu tiles and the tv_lbdq label, hides one tile for certain channels, and
	 * sends every tile click to onClick.
	 */
	private void initView() {
		layoutZxxw = firstView.findViewById(R.id.layout_zxxw);
		layoutLthd = firstView.findViewById(R.id.layout_lthd);
		layoutJyjq = firstView.findViewById(R.id.layout_jyjq);
		layoutKztj = firstView.findViewById(R.id.layout_kztj);
		layoutMxms = firstView.findViewById(R.id.layout_mxms);
		layoutTtgl = firstView.findViewById(R.id.layout_ttgl);
		layoutZhsp = firstView.findViewById(R.id.layout_zhsp);
		layoutLslb = firstView.findViewById(R.id.layout_lslb);
		tvLbdq = firstView.findViewById(R.id.tv_lbdq);
		// The channel is read from manifest metadata through StringUtils. A null result skips the
		// check and the tile stays visible. If the value equals either listed channel name, the
		// last tile is made INVISIBLE, which keeps its space in the grid, unlike GONE.
		if(StringUtils.getMetaValue(getActivity(), "UMENG_CHANNEL")!=null){
			if(StringUtils.getMetaValue(getActivity(), "UMENG_CHANNEL").equals("oppo")||StringUtils.getMetaValue(getActivity(), "UMENG_CHANNEL").equals("anzhi")){
				layoutLslb.setVisibility(View.INVISIBLE);
				flag=1;
			}
		}
		layoutZxxw.setOnClickListener(this);
		layoutLthd.setOnClickListener(this);
		layoutJyjq.setOnClickListener(this);
		layoutKztj.setOnClickListener(this);
		layoutMxms.setOnClickListener(this);
		layoutTtgl.setOnClickListener(this);
		layoutZhsp.setOnClickListener(this);
		// The listener is set on the last tile whether or not it was hidden above.
		layoutLslb.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Navigation runs inside the animation callback rather than directly, so the press
		// animation comes first. Tiles are told apart by identity with the fields bound in
		// initView. A view that matches none of them does nothing.
		ButtonClickAnimationUtil.animateClickView(v,
                new ButtonClickAnimationUtil.ClickAnimation() {
                    @Override
                    public void onClick(View view) {
            			// NewsListPage receives a numeric id under typeid, a title, and the key
            			// name "typeid" under type.
            			if(view==layoutZxxw){
            				MobclickAgent.onEvent(getActivity(), "dayspeedassist006");
            				Intent intent = new Intent(getActivity(),
            						NewsListPage.class);
            				intent.putExtra("typeid", 2940);
            				intent.putExtra("title", "最新更新");
            				intent.putExtra("type", "typeid");
            				startActivity(intent);
            			}else if(view==layoutJyjq){
            				MobclickAgent.onEvent(getActivity(), "dayspeedassist007");
            				// ZhuBoVideoPage receives a list of tab entries and, in flagdata, the
            				// same ids in the same order. Both must change together when a tab is
            				// added or removed. Here six entries pair with a six-element array.
            				List<NameDatas> namelist = new ArrayList<NameDatas>();
            				namelist.add(new NameDatas("最新",3455,"typeid"));
            				namelist.add(new NameDatas("R级",30538,"typeid"));
            				namelist.add(new NameDatas("S级",3456,"typeid"));
            				namelist.add(new NameDatas("A级",3457,"typeid"));
            				namelist.add(new NameDatas("B级",3458,"typeid"));
            				namelist.add(new NameDatas("C级",3459,"typeid"));
            				Intent intent = new Intent(getActivity(),
            						ZhuBoVideoPage.class);
            				intent.putExtra("namedata", (Serializable) namelist);
            				intent.putExtra("flagdata", new int[]{3455,30538,3456,3457,3458,3459});
            				startActivity(intent);
            			}else if(view==layoutLthd){
            				MobclickAgent.onEvent(getActivity(), "dayspeedassist008");
            				List<NameDatas> namelist = new ArrayList<NameDatas>();
            				namelist.add(new NameDatas("最新",2944,"typeid"));
            				namelist.add(new NameDatas("教学",3461,"typeid"));
            				namelist.add(new NameDatas("高手",3462,"typeid"));
            				Intent intent = new Intent(getActivity(),
            						ZhuBoVideoPage.class);
            				intent.putExtra("namedata", (Serializable) namelist);
            				intent.putExtra("flagdata", new int[]{2944,3461,3462});
            				startActivity(intent);
            			}else if(view==layoutKztj){
            				MobclickAgent.onEvent(getActivity(), "dayspeedassist009");
           				    // ArmtesePage and ArmplayPage both take an sid and a title, each with
           				    // its own sid value.
           				    Intent intent = new Intent(getActivity(),ArmtesePage.class);
            				intent.putExtra("sid", 3653);
            				intent.putExtra("title", "车手大全");
            				startActivity(intent);	
            			}else if(view==layoutMxms){
            				MobclickAgent.onEvent(getActivity(), "dayspeedassist010");
            			    Intent intent = new Intent(getActivity(),
            						ArmplayPage.class);
            				intent.putExtra("sid", 3654);
            				intent.putExtra("title", "游戏道具");
            				startActivity(intent);
            			}else if(view==layoutZhsp){
            				MobclickAgent.onEvent(getActivity(), "dayspeedassist011");
            				List<NameDatas> namelist = new ArrayList<NameDatas>();
            				// This list mixes key names. The first entry uses typeid and the next
            				// two use arcenumid. Each NameDatas carries its key name, while
            				// flagdata holds only the ids.
            				namelist.add(new NameDatas("游戏技巧",3464,"typeid"));
            				namelist.add(new NameDatas("新手攻略",1236,"arcenumid"));
            				namelist.add(new NameDatas("高分攻略",3409,"arcenumid"));
            				Intent intent = new Intent(getActivity(),
            						ZhuBoVideoPage.class);
            				intent.putExtra("namedata", (Serializable) namelist);
            				intent.putExtra("flagdata", new int[]{3464,1236,3409});
            				startActivity(intent);
            			}else if(view==layoutTtgl){
            				MobclickAgent.onEvent(getActivity(), "dayspeedassist013");
            				// The last two tiles open their screens with no extras.
            				startActivity(new Intent(getActivity(),
            						LoveActivity.class));
            			}else if(view==layoutLslb){
            				MobclickAgent.onEvent(getActivity(), "dayspeedassist014");
            				startActivity(new Intent(getActivity(),
            						NewGiftPage.class));
            			}
            		}
         });
	}
	@Override
	public void onPause() {
		super.onPause();
		// Mirrors onResume in reverse order: page end first, then the pause call, using the same
		// page name string passed to onPageStart.
		MobclickAgent.onPageEnd("GudegFragmentone");
		MobclickAgent.onPause(getActivity());
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GudegFragmentone");
		MobclickAgent.onResume(getActivity());
	}
}
