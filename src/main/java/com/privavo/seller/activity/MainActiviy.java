/*
 * Hosts the seller's main screen as four tabs (home, talk, notice, my) and swaps one fragment per
 * tab into a shared container. Tab tags are also the simple class names of the fragments, which
 * are built by reflection the first time they are shown and detached or attached afterwards.
 * Cached user data loaded at start decides whether talk and notice may be opened; until the data
 * says status "1", switching to them is refused and the previous tab is restored. Back needs two
 * presses within two seconds to close, and results from other screens are passed on to the Umeng
 * SSO handler.
 */
package com.privavo.seller.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.privavo.seller.PrivaVo;
import com.privavo.seller.mode.UserPrivacyModule;
import com.privavo.seller.mode.intercepter.UserPrivacy;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;

public class MainActiviy extends BaseFragmentActivity {

    /**
     * Tags in tab order; the index of each tag also indexes tabName, tabDrawable and tabDrawablep,
     * so all four lists must keep the same order and length.
     */
    public ArrayList<String> tabFragmentTag = new ArrayList<String>();
    public int[] tabName = {R.string.home, R.string.talk, R.string.notice, R.string.my};
    public int[] tabDrawable = {R.drawable.home, R.drawable.talk, R.drawable.notice, R.drawable.my};
    /**
     * Icons for the selected state, swapped in by setCheckedStateForView in place of the matching
     * tabDrawable entry.
     */
    public int[] tabDrawablep = {R.drawable.press_home, R.drawable.press_talk, R.drawable.press_notice, R.drawable.press_my};
    public ArrayList<Fragment> tabFragment = new ArrayList<Fragment>();
    private TabHost mTabHost;
    /**
     * Index of the highlighted tab; -1 means no tab is highlighted yet.
     */
    private int mCheckedId = -1;
    /**
     * Tag of the fragment now in the container; the listener detaches it when another tab is
     * chosen and falls back to it when a switch is refused.
     */
    private String currentFragment = "HomeFragment";
    /*第一次点击返回键时间*/
    private long exitTime = 0;
    private UserPrivacy userPrivacy;
    /**
     * Stays false until the handler's GET_USER_CACHE case reads status "1".
     */
    private boolean isAuth = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // The loaded data comes back through the handler below and sets isAuth.
        new UserPrivacyModule(handler).Load();
        tabFragmentTag.add("HomeFragment");
        tabFragmentTag.add("TalkFragment");
        tabFragmentTag.add("NoticeFragment");
        tabFragmentTag.add("MyFragment");
        // Get TabHost Refrence
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup();

        TabHost.OnTabChangeListener tabChangeListener = new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Highlights the chosen tab first; an unknown tag gives index -1, which check
                // treats as no tab.
                check(tabFragmentTag.indexOf(tabId));
                // Home and My are always open; any other tab needs isAuth.
                if (!isAuth && !"HomeFragment".equals(tabId) && !"MyFragment".equals(tabId)) {
                    PrivaVo.sendToastMessage("请认证资质");
                    // The tab host goes back to the tab whose fragment is still shown.
                    mTabHost.setCurrentTabByTag(currentFragment);
                    return;
                }
                mTabHost.setCurrentTabByTag(tabId);
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // The outgoing fragment is looked up before currentFragment is overwritten with
                // the new tag.
                Fragment cfragment = fm.findFragmentByTag(currentFragment);
                currentFragment = tabId;
                Fragment fragment = fm.findFragmentByTag(tabId);


                // Detaching keeps the outgoing fragment in the manager, so it can be attached
                // again later instead of rebuilt.
                if (cfragment != null && fragment != cfragment) {
                    ft.detach(cfragment);
                }
                if (fragment == null) {
                    Fragment newFragment = null;
                    try {
                        // The tag is taken as a class name in com.privavo.seller.fragment, e.g.
                        // "TalkFragment" builds com.privavo.seller.fragment.TalkFragment with its
                        // no-argument constructor.
                        newFragment = (Fragment) Class.forName("com.privavo.seller.fragment." + tabId).newInstance();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    // The new fragment is added under its tag, so the next visit finds it with
                    // findFragmentByTag and takes the attach path.
                    ft.replace(R.id.realtabcontent, newFragment, tabId);
                    Log.d("tag", "new" + tabId);
                } else {

                    ft.attach(fragment);
                }

                // commitAllowingStateLoss lets a switch that comes after the activity state is
                // saved still commit instead of throwing.
                ft.commitAllowingStateLoss();

            }
        };
        mTabHost.setOnTabChangedListener(tabChangeListener);

        initTabHost();
        if (mTabHost != null) {
            mTabHost.setCurrentTabByTag(tabFragmentTag.get(0));
        }

    }

    /**
     * Clears the previous highlight and sets the new one; e.g. going from tab 0 to tab 2
     * unhighlights 0, highlights 2 and stores 2.
     */
    public void check(int id) {
        if (id != mCheckedId && mCheckedId != -1) {
            setCheckedStateForView(mCheckedId, false);
        }

        if (id != -1) {
            setCheckedStateForView(id, true);
        }
        mCheckedId = id;
    }

    private void setCheckedStateForView(int checkedId, boolean checked) {

        // The tab widget's children follow the order tabs were added, so checkedId is both the
        // child index and the index into the icon arrays.
        View view = mTabHost.getTabWidget().getChildAt(checkedId);
        ImageView imageview = (ImageView) view.findViewById(R.id.tab_image);
        TextView text = (TextView) view.findViewById(R.id.tab_text);
        if (checked) {
            imageview.setBackgroundResource(tabDrawablep[checkedId]);
            text.setSelected(true);
        } else {
            text.setSelected(false);
            imageview.setBackgroundResource(tabDrawable[checkedId]);
        }

    }

    private void initTabHost() {
        // One tab per entry in tabDrawable; the tag, icon and label all come from index i.
        for (int i = 0; i < tabDrawable.length; i++) {
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tabFragmentTag.get(i));
            tabSpec.setIndicator(getIndicatorView(tabDrawable[i], tabName[i]));
            // Tab content is an empty view, because the fragment transactions in the listener
            // place the visible content in R.id.realtabcontent.
            tabSpec.setContent(new DummyTabContent(getBaseContext()));
            mTabHost.addTab(tabSpec);
        }
    }

    /**
     * Builds the icon-and-label view shown on each tab; setCheckedStateForView later changes this
     * icon and the label's selected state.
     */
    private View getIndicatorView(int iconRes, int textRes) {
        View view = getLayoutInflater().inflate(R.layout.tab_item, null);
        ImageView image = (ImageView) view.findViewById(R.id.tab_image);
        image.setBackgroundResource(iconRes);
        TextView text = (TextView) view.findViewById(R.id.tab_text);
        text.setText(getResources().getString(textRes));
        return view;
    }


    public class DummyTabContent implements TabHost.TabContentFactory {
        private Context mContext;

        public DummyTabContent(Context context) {
            mContext = context;
        }


        @Override
        public View createTabContent(String tag) {
            return new View(mContext);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The first back press, or one more than 2000 ms after the last, only shows a hint and
        // records its time; a second press within 2000 ms closes the screen. E.g. presses at 10000
        // ms and 11500 ms: the gap is 1500, so the second one exits.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), getString(R.string.press_exit), Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                cleanupData();
            }
        }
        // Back is handled above; every other key goes on to the views and the system.
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
    }

    private void cleanupData() {

        try {
            finish();
        } catch (ActivityNotFoundException e) {

        } catch (SecurityException e) {

        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // stored user privacy data loaded
                case UserPrivacyModule.GET_USER_CACHE:
                    userPrivacy = (UserPrivacy) msg.obj;
                    // Only the status string "1" counts as authorized; any other value, including
                    // a missing one, turns it off.
                    if ("1".equals(userPrivacy.getStatus())) {
                        isAuth = true;
                    } else {
                        isAuth = false;
                    }
                    break;
            }

        }

    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /** Pass the result on to the Umeng SSO handler */
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes that the Umeng config has an SSO handler for are passed on.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

    }

    /**
     * Umeng social service for the "com.umeng.share" descriptor, used to find SSO handlers for
     * returned results.
     */
    private final UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.share");
}
