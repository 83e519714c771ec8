/*
 * Shows a title-less dialog with one button. A tap on it starts a view intent for the app's store
 * page through the activity, then closes the dialog.
 */
package com.galletia.Age_Calc;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/**
 * Says that a newer version is out. Its button opens the app's store page and closes the dialog.
 */
public class update_chek extends Dialog implements View.OnClickListener {
    public MainActivity c;
    public Button btnUpdate;

    public update_chek(MainActivity activity) {
        super(activity);
        c = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes before setContentView, because a window rejects feature requests once it has
        // content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dilog_update);
        btnUpdate = findViewById(R.id.btnUpdate);
        btnUpdate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Globle.vibe.vibrate(30);
        // The intent is started through the stored activity c and not through the dialog itself.
        // No chooser wraps it, so the system picks the handler for the link.
        c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.galletia.Age_Calc")));
        // The dialog closes after the start, so it is already gone when the user returns.
        dismiss();
    }
}
