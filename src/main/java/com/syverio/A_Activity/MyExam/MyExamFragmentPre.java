/*
 * Hosts three child fragments (sign-up, admission card and scores, per the code's own comments) in
 * a ViewPager under a three-tab header. Tab clicks and page swipes both set currentIndex and call
 * changTextColor, which turns the selected tab's text and image green and resets the others to
 * black text on a t1bgg background. rootView is inflated in onCreateView, then onActivityCreated
 * binds the tabs and builds the pager from it. onResume reapplies the highlight for currentIndex.
 */
package com.syverio.A_Activity.MyExam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syverio.hxmonline.R;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class MyExamFragmentPre extends Fragment implements View.OnClickListener {
	public static String TAG = "FragmentPre";
	 private View rootView;
	 
	 private ViewPager mPager;//页卡内容
	 private ArrayList<Fragment> fragmentsList;
	 /**
	  * Index of the selected tab, from 0 to 2. It matches positions in fragmentsList and indexes
	  * tvlist and ivlist.
	  */
	 private int currentIndex = 0;
	 
	 //3个Fragment对应的文本显示
	 public TextView[] tvlist = new TextView[3];
	 /**
	  * tvlist[i] and ivlist[i] belong to the same tab i, and both arrays must hold three bound
	  * views for changTextColor's loop.
	  */
	 public ImageView[] ivlist = new ImageView[3];
	 
	 
	public MyExamFragmentPre() {
	}
	

	/**
	 * Arguments are attached only when args is non-null, so passing null leaves the fragment with
	 * no arguments set.
	 */
	public static MyExamFragmentPre getInstance(Bundle args) {
		MyExamFragmentPre creditFragment = new MyExamFragmentPre();
		if (args != null) {
			creditFragment.setArguments(args);
		}
		return creditFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, TAG + " --onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(TAG, TAG + " --onCreateView");
		rootView = inflater.inflate(R.layout.myexam_fragment_pre, container, false);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.i(TAG, TAG + " --onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		// The tabs must be bound before initViewPager, because the page listener and onResume call
		// changTextColor, which reads tvlist and ivlist.
		initTitleView(rootView);
		initViewPager(rootView);
		
	}
	
	@Override
	public void onPause() {
		Log.i(TAG, TAG+" --onPause ; currentIndex : "+currentIndex);
		super.onPause();

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

	}
	@Override
	public void onResume() {
		super.onResume();
		// Reapplies the tab highlight on resume, relying on onActivityCreated having already
		// filled tvlist and ivlist.
		changTextColor(currentIndex);
	}
	
	//初始化各个TextView的控件
    private void initTitleView(View view) {
        LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.myexamfrgprell1);
        LinearLayout ll2 = (LinearLayout) view.findViewById(R.id.myexamfrgprell2);
        LinearLayout ll3 = (LinearLayout) view.findViewById(R.id.myexamfrgprell3);
        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);
        
        tvlist[0] = (TextView) view.findViewById(R.id.myexamll1tv);
        tvlist[1] = (TextView) view.findViewById(R.id.myexamll2tv);
        tvlist[2] = (TextView) view.findViewById(R.id.myexamll3tv);
        
        ivlist[0] = (ImageView) view.findViewById(R.id.myexamll1iv);
        ivlist[1] = (ImageView) view.findViewById(R.id.myexamll2iv);
        ivlist[2] = (ImageView) view.findViewById(R.id.myexamll3iv);

        // 初始状态,把第一个TextView设置为绿色重点显示
        tvlist[0].setTextColor(this.getResources().getColor(R.color.menu_text_green));
        ivlist[0].setBackgroundColor(this.getResources().getColor(R.color.menu_text_green));
        
        // Also marks the tab at currentIndex, which can be nonzero when the view is rebuilt for an
        // existing fragment instance. In that case tab 0 stays green as well until changTextColor
        // next runs.
        tvlist[currentIndex].setTextColor(this.getResources().getColor(R.color.menu_text_green));
        ivlist[currentIndex].setBackgroundColor(this.getResources().getColor(R.color.menu_text_green));
    }
    
	@Override
	public void onClick(View v) {
    	switch (v.getId()) {
        	case R.id.myexamfrgprell1:
				currentIndex = 0;
				// currentIndex is set before setCurrentItem, and the pager's onPageSelected then
				// stores the same value.
				mPager.setCurrentItem(0);
        		break;
        	case R.id.myexamfrgprell2:
				currentIndex = 1;
				mPager.setCurrentItem(1);
        		break;
        	case R.id.myexamfrgprell3:
				currentIndex = 2;
				mPager.setCurrentItem(2);
        		break;
    	}
    	// Runs after every click, including an id not in the switch; in that case the current
    	// highlight is simply reapplied.
    	changTextColor(currentIndex);
	}
	
    //用于改变颜色的方法
    private void changTextColor(int curent){
    	// The -1 case turns tab 0 green without resetting the other tabs.
    	if(curent == -1){
    		tvlist[0].setTextColor(this.getResources().getColor(R.color.menu_text_green));
    		ivlist[0].setBackgroundColor(this.getResources().getColor(R.color.menu_text_green));
    	}
    	else{
        	//遍历其它控件把颜色变回原来的颜色
	        for(int i = 0; i < tvlist.length; i++){
	        	if(i == curent)
	        	{
	        		tvlist[i].setTextColor(this.getResources().getColor(R.color.menu_text_green));
	        		ivlist[i].setBackgroundColor(this.getResources().getColor(R.color.menu_text_green));
	        	}
	        	else
	        	{
	        		tvlist[i].setTextColor(Color.BLACK);
	        		ivlist[i].setBackgroundColor(this.getResources().getColor(R.color.t1bgg));
	        	}
	        }
    	}
    }
    
	private void initViewPager(View view) {
		// The order of the adds fixes the page positions (0 sign-up, 1 admission card, 2 score),
		// matching the three header tabs.
		fragmentsList = new ArrayList<Fragment>();

		
		//报名
		fragmentsList.add(MyexamFragment_baoming.getInstance(null));

		//准考证
		fragmentsList.add(MyexamFragment_zhunkaozheng.getInstance(null));
		
		//成绩
		fragmentsList.add(MyexamFragment_chengji.getInstance(null));


		
		mPager = (ViewPager)view.findViewById(R.id.vPager);
		mPager.setOffscreenPageLimit(0);
		// The child fragment manager is used because the pages are nested inside this fragment.
		mPager.setAdapter(new MyFragmentPagerAdapter(this.getChildFragmentManager(), fragmentsList));
		mPager.setCurrentItem(0);
		// On first creation currentIndex is 0, so this lands on the same page as the previous
		// line.
		mPager.setCurrentItem(currentIndex);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// Swipes keep currentIndex in step with the pager, so the onPause log and onResume see
			// the visible page.
			currentIndex = position;
			changTextColor(currentIndex);
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public void onPageScrollStateChanged(int state) {
		}});
	}
    
    
    /**
     * ViewPager适配器
     */
	class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		/**
		 * getCount and getItem read this list, which only the two-argument constructor sets.
		 */
		private ArrayList<Fragment> list;
        
		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}
        
        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
           this.list = list;
        }
        
        @Override
        public int getCount() {
           return list.size();
        }
         
        @Override
        public Fragment getItem(int arg0) {
            // FragmentPagerAdapter calls getItem only when it holds no fragment for that position,
            // so each list entry is the instance shown at its index.
            return list.get(arg0);
        }
        
        @Override
        public int getItemPosition(Object object) {
            // Keeps the default POSITION_UNCHANGED, so existing pages are kept, not recreated,
            // when notifyDataSetChanged is called.
            return super.getItemPosition(object);
        }
	}
	
}
