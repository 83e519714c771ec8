/*
 * Shows a saved screenshot file in a title-less dialog with three tap targets. One opens the image
 * in a viewer, one shares it with promotional text, and a banner opens a fixed web address. The
 * activity and file passed to the constructor are kept and used by every click, so the file must
 * be set before any button is tapped.
 */
package com.galletia.Age_Calc.Dilog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import com.galletia.Age_Calc.Globle;
import com.galletia.Age_Calc.R;

import java.io.File;

public class CustomDialogSS extends Dialog implements android.view.View.OnClickListener {
    public Activity c;
    public File ssFile;

    public Button btnShare, btnView;
    public LinearLayout agebanner;

    /**
     * The activity is kept apart from the dialog's own context because every new screen is started
     * from it.
     */
    public CustomDialogSS(Activity activity, File file) {
        super(activity);
        c = activity;
        ssFile = file;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dilog_custom_ss);
        btnView = findViewById(R.id.btnView);
        btnShare = findViewById(R.id.btnShare);
        agebanner = findViewById(R.id.agebanner);
        btnView.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        agebanner.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Globle.vibe must already be initialized, since every tap calls it before the switch on
        // the view id.
        Globle.vibe.vibrate(30);
        switch (v.getId()) {
            case R.id.btnView:
                Intent intentView = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK lets the viewer start in its own task; CLEAR_TOP removes any screens
                // above it if it is already running there.
                intentView.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // From API 24 a plain file URI handed to another app is refused, so a
                    // FileProvider content URI is used and the viewer is granted temporary read
                    // access; older versions pass the file path directly.
                    if (Build.VERSION.SDK_INT >= 24) {
                        Uri screenshotUri = FileProvider.getUriForFile(getContext(),getContext().getPackageName() + ".provider", ssFile);
                        intentView.setDataAndType(screenshotUri, "image/jpg");
                        intentView.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        intentView.setDataAndType(Uri.fromFile(ssFile), "image/jpg");
                    }
                c.startActivity(intentView);
                break;

            case R.id.btnShare:
                // The authority is a fixed string here, so it must equal the one the provider is
                // declared with, otherwise getUriForFile throws IllegalArgumentException.
                Uri fileShareUri = FileProvider.getUriForFile(c, "com.galletia.Age_Calc.provider", ssFile);
                Intent intentShare = new Intent(Intent.ACTION_SEND);
                intentShare.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentShare.putExtra(Intent.EXTRA_STREAM, fileShareUri);
                intentShare.putExtra(Intent.EXTRA_TEXT,"\uD83D\uDCA2 *Amazing App* \uD83D\uDCA2"
                        + "\n\n\uD83D\uDC93 *Specially For You* \uD83D\uDC93"
                        +"\n\n\uD83D\uDCF2 *For Install Click Here* \u2935"
                        + "\n" + "http://play.google.com/store/apps/details?id=com.galletia.Age_Calc");
                // The image type decides which apps the share chooser lists; the text extra
                // travels alongside the stream.
                intentShare.setType("image/jpg");
                c.startActivity(intentShare);
                break;
            case R.id.agebanner:
                Intent myAppLinkToShare = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.galletia.Cash_Calculator"));
                c.startActivity(myAppLinkToShare);
            default:
                break;
        }
    }
}
