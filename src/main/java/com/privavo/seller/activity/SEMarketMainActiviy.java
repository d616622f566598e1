/*
 * Shows a three-tab bottom bar in which each tab puts one fragment into R.id.realtabcontent.
 * onCreate fills tabFragmentTag, registers the tab-change listener before initTabHost adds the
 * tabs, and then selects the first tag. On each tab change, the listener marks the tab as checked
 * through check and setCheckedStateForView. It then detaches the fragment stored under
 * currentFragment, and either re-attaches a fragment already held under the new tag or creates one
 * by reflection. The back key needs a second press within two seconds to finish the activity.
 */
package com.privavo.seller.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.privavo.seller.R;

import java.util.ArrayList;

/**
 * 主界面
 * @ClassName: SEMarketMainActiviy 
 */
public class SEMarketMainActiviy extends BaseFragmentActivity {
	/** 底部标签容器     */ 
	private TabHost mTabHost;
	
	/** 底部标签名称集   */
	public ArrayList<String> tabFragmentTag=new  ArrayList<>();;
	
    /** 底部标签的文字资源集    */
	public int[] tabName=new int[]{R.string.home, R.string.notice, R.string.my};
	
	/** 底部标签未点击状态下的标签背景图集    */
	public  int[] tabDrawable=new int[]{R.drawable.home,R.drawable.notice,R.drawable.my};
	
	/** 底部标签点击状态下的标签背景图集  */
	public  int[] tabDrawablep=new int[]{R.drawable.press_home,R.drawable.press_notice,R.drawable.press_my};
	
	/** 导航当前的Fragment集  */
	public ArrayList<Fragment> tabFragment=new  ArrayList<Fragment>();; 
	
	/**  表的当前选择的模块   */
	private int mCheckedId = -1;
	
	/** 当前Fragment标签名称   */
	private String currentFragment = "SEMarketFragment";
	
	/** 退出时间  */
	private long exitTime = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);	
		// The order of these tags must match tabName, tabDrawable and tabDrawablep, because one
		// index is shared across all four.
		tabFragmentTag.add("SEMarketFragment");
		tabFragmentTag.add("NoticeFragment");
		tabFragmentTag.add("MyMarketFragment");
		
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();				
		TabHost.OnTabChangeListener tabChangeListener = new TabHost.OnTabChangeListener() {
			//标签改变时，切换界面
			public void onTabChanged(String tabId) {
				mTabHost.setCurrentTabByTag(tabId);
				// indexOf returns -1 for a tag that is not in the list; check then only clears the
				// old highlight and marks nothing.
				check(tabFragmentTag.indexOf(tabId));
				 FragmentManager fm = getSupportFragmentManager();
				 FragmentTransaction ft = fm.beginTransaction();
				 // The previous fragment must be looked up before currentFragment is overwritten
				 // on the next line, or the old fragment could no longer be found and detached.
				 Fragment cfragment = fm.findFragmentByTag(currentFragment);
				 currentFragment = tabId;
				 Fragment fragment = fm.findFragmentByTag(tabId);
				// The fragment is detached only when moving to a different fragment, so selecting
				// the same tag again leaves it attached.
				if(cfragment!=null&&fragment !=cfragment)
				{					 
					 ft.detach(cfragment);
				}							
				 if (fragment == null) {	
						Fragment newFragment = null;
					try {
						// The tab tag doubles as the simple class name in
						// com.privavo.seller.fragment. Each tag in tabFragmentTag must match such
						// a class with a public no-argument constructor.
						newFragment = (Fragment)Class.forName("com.privavo.seller.fragment."+tabId).newInstance();
					} catch (ClassNotFoundException e) {					
						e.printStackTrace();
					} catch (InstantiationException e) {					
						e.printStackTrace();
					} catch (IllegalAccessException e) {					
						e.printStackTrace();
					}
					 // replace tags the new fragment with tabId, so the next visit to this tab
					 // finds it through findFragmentByTag and takes the attach branch instead of
					 // creating another.
					 ft.replace(R.id.realtabcontent,newFragment,tabId);
					 Log.d("tag", "new"+tabId);
				}
				else 
				{
					 ft.attach(fragment); // re-attaches the cached fragment
				}

				 // commitAllowingStateLoss commits even after the activity's state is saved; this
				 // change may then be lost if the activity is restored.
				 ft.commitAllowingStateLoss();   
			}
		};
		mTabHost.setOnTabChangedListener(tabChangeListener);				
		initTabHost();

		if(mTabHost!=null){
			mTabHost.setCurrentTabByTag(tabFragmentTag.get(0));
		}
	}

	 /**
	  * mCheckedId of -1 means that no tab is highlighted. Example: moving from tab 0 to tab 2
	  * unhighlights 0, highlights 2 and stores 2. Passing the current id again skips the
	  * unhighlight and just sets it highlighted again.
	  */
	 public void check(int id) {		       
		  if(id != mCheckedId && mCheckedId != -1)
		  {
		      setCheckedStateForView(mCheckedId, false);
		  }
		  
		  if(id != -1)
		  {
		      setCheckedStateForView(id, true);
		  }
		  
		  mCheckedId = id;
	    }
	 
	 private void setCheckedStateForView(int checkedId, boolean checked)
	    {
		 // checkedId indexes both the tab widget children and the drawable arrays, so it must lie
		 // between 0 and 2.
		 View view=mTabHost.getTabWidget().getChildAt(checkedId);
		 ImageView imageview=(ImageView) view.findViewById(R.id.tab_image);
		 TextView text=(TextView) view.findViewById(R.id.tab_text);
	        if(checked)
	        {
	        	imageview.setBackgroundResource(tabDrawablep[checkedId]);
	        	text.setSelected(true);
	        }
	        else
	        {		        
	        	text.setSelected(false);
	        	imageview.setBackgroundResource(tabDrawable[checkedId]);
	        }
	 }
	 
	private void initTabHost() {
		// The loop runs over tabDrawable's length, which is 3, so tabFragmentTag and tabName each
		// need at least that many entries.
		for (int i = 0; i < tabDrawable.length; i++) {
			// Set tab name and image and
			// assign each a separate tag name
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tabFragmentTag.get(i));
			tabSpec.setIndicator(getIndicatorView(tabDrawable[i], tabName[i]));
			// Each tab gets an empty placeholder View; the visible content comes from the
			// fragments swapped in by the listener.
			tabSpec.setContent(new DummyTabContent(getBaseContext()));
			mTabHost.addTab(tabSpec);
		}	
	}

	private View getIndicatorView(int drawable,int text_id) {
		View view = getLayoutInflater().inflate(R.layout.tab_item, null);
		ImageView image=(ImageView) view.findViewById(R.id.tab_image);
		image.setBackgroundResource(drawable);
		TextView text=(TextView) view.findViewById(R.id.tab_text);
		text.setText(getResources().getString(text_id));
		return view;
	}

	public class DummyTabContent implements TabHost.TabContentFactory {
		private Context mContext;

		public DummyTabContent(Context context) {
			this.mContext = context;
		}

		public View createTabContent(String tag) {
			return new View(mContext);
		}
	}	 
	 		
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The first press shows the toast and records its time. Example: a press at 10000 ms sets
		// exitTime to 10000. A press at 11500 is 1500 ms later, so the activity finishes. A press
		// at 12500 is 2500 ms later, so the toast shows again. Because exitTime starts at 0, the
		// first press always shows the toast.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), getString(R.string.press_exit),
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				cleanupData();
			}
		}		
		// Back is handled above; every other key goes on to the views and the system.
		return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
	}
	
	/**
	 * 结束程序
	 */
	private void cleanupData() {		
		// finish is called inside a try block; these two exceptions are caught and ignored.
		try {
			finish();
		} catch (ActivityNotFoundException e) {			
		} catch (SecurityException e) {			
		}
	}		
}
