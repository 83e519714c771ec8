/*
 * Supplies the tab pager's pages: every call to getItem builds a new fragment for its position.
 * The page count comes from the caller and not from the switch.
 */
package com.galletia.Age_Calc.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.galletia.Age_Calc.FregementCalculate;
import com.galletia.Age_Calc.FregmentCompare;
import com.galletia.Age_Calc.FregmentFriend;

/**
 * The three tab pages in the order of the tabs: 0 Compare, 1 Calculate, 2 Friends.
 */
public class PagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Holds the count given to the constructor. Positions from 2 upward all get the Friends page,
     * so a count above 3 would show that page more than once.
     */
    int mNumOfTabs;

    public PagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1, a negative one included, falls to the default and yields
        // a new Friends page.
        switch (position) {
            case 0:
                return new FregmentCompare();
            case 1:
                return new FregementCalculate();
            default:
                return new FregmentFriend();
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
