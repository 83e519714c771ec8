/*
 * A Fragment whose onBackPressed returns false unless a subclass overrides it.
 */
package com.galletia.Age_Calc;

import androidx.fragment.app.Fragment;

public class BaseActivity extends Fragment
{
    public boolean onBackPressed()
    {
        return false ;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }



}
