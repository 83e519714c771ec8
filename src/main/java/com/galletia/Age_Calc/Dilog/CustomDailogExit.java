/*
 * Shows the exit confirmation as a fragment dialog. onCreateView inflates the layout and sends
 * both buttons to this one listener, and onClick tells them apart by view id.
 */
package com.galletia.Age_Calc.Dilog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.galletia.Age_Calc.Globle;
import com.galletia.Age_Calc.MainActivity;
import com.galletia.Age_Calc.R;

/**
 * Asks whether to leave the app. Yes sends the app to the background through
 * MainActivity.onbackpress; No only closes the dialog.
 */
public class CustomDailogExit extends DialogFragment implements View.OnClickListener {
    public MainActivity c;
    public Button btnYes, btnNo;

    public CustomDailogExit(MainActivity activity) {
        c = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Works only when the fragment is shown as a dialog, because getDialog() supplies the
        // window whose title bar is removed. The title must go before the content is inflated.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.dilog_exit, container, false);
        btnYes = v.findViewById(R.id.btnYes);
        btnNo = v.findViewById(R.id.btnNo);
        btnYes.setOnClickListener(this);
        btnNo.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        Globle.vibe.vibrate(30);
        // Only Yes does anything beyond closing. Any other id, No included, goes straight to the
        // dismiss.
        if (v.getId() == R.id.btnYes) {
            MainActivity.onbackpress();
        }
        // Runs for both buttons. On Yes it runs after onbackpress has been called.
        dismiss();
    }
}
