package com.oblarel.NewCloudApp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: the launcher reaches MainActivity, which shows Home and its five tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesMainWithHomeTab() {
        MainActivity main = AppRun.start();
        assertTrue(AppRun.texts(main).containsAll(java.util.Arrays.asList("首页", "工具", "学习", "资讯", "我的")));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("home_tag"));
        // the current tab takes no click
        assertFalse(main.findViewById(R.id.ll_tab_home).isClickable());
        assertTrue(main.findViewById(R.id.ll_tab_tools).isClickable());
    }
}
