package com.galletia.Age_Calc;

import static org.junit.Assert.assertEquals;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchShowsThreeTabsOnCalculate() {
        AppRobot app = AppRobot.launch();
        TabLayout tabs = app.activity.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Compare", tabs.getTabAt(0).getText());
        assertEquals("Calculate", tabs.getTabAt(1).getText());
        assertEquals("Friends", tabs.getTabAt(2).getText());
        assertEquals(1, ((ViewPager) app.activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(1, tabs.getSelectedTabPosition());
    }
}
