/*
 * Dialog shown for a generated spreadsheet file; it offers to open the file in another app, share
 * it, or open a store page from a banner. Both file actions turn ssFile into a content URI through
 * FileProvider with the authority "com.galletia.Age_Calc.provider". getUriForFile throws
 * IllegalArgumentException if the file lies outside the paths configured for that provider. Each
 * click first calls Globle.vibe.vibrate(30).
 */
package com.galletia.Age_Calc.Dilog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import com.galletia.Age_Calc.Globle;
import com.galletia.Age_Calc.R;

import java.io.File;

public class CustomDialogEXCEL extends Dialog implements
        View.OnClickListener {

    public Activity c;
    public Button btnView, btnShare;
    public LinearLayout agebanner;
    /**
     * Set by the constructor and read on each view or share click.
     */
    public File ssFile;

    public CustomDialogEXCEL(Activity a, File ssFile) {
        super(a);
        this.c = a;
        this.ssFile = ssFile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dilog_custom_excel);

        btnView = findViewById(R.id.btnView);
        btnShare = findViewById(R.id.btnShare);
        agebanner = findViewById(R.id.agebanner);
        btnView.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        agebanner.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Globle.vibe.vibrate(30);
        switch (v.getId()) {
            case R.id.btnView:
                Uri fileUri = FileProvider.getUriForFile(
                        getContext(),
                        "com.galletia.Age_Calc.provider", ssFile);
                Log.d("CustomDialogEXCEL", fileUri + "");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // setFlags replaces the flags, so only CLEAR_TOP and the read grant remain; the
                // grant lets the chosen app open the content URI.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(fileUri, "application/vnd.ms-excel");
                // The chooser lets the user pick among apps that open this type; if none is found,
                // the exception is caught and nothing is shown.
                Intent target = Intent.createChooser(intent, "Open File");
                try {
                    c.startActivity(target);
                } catch (ActivityNotFoundException e) {
                }
                break;
            case R.id.btnShare:
                fileUri = FileProvider.getUriForFile(
                        getContext(),
                        "com.galletia.Age_Calc.provider", ssFile);

                // Sends the URI in EXTRA_STREAM with the spreadsheet type, so receiving apps can
                // filter on it.
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.setType("application/vnd.ms-excel");
                share.putExtra(Intent.EXTRA_STREAM, fileUri);
                c.startActivity(share);
                break;
            // Opens the store listing URL with whichever app handles it.
            case R.id.agebanner:
                c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "http://play.google.com/store/apps/details?id=com.galletia.Cash_Calculator")));
                break;
            default:
                break;
        }
    }
}
