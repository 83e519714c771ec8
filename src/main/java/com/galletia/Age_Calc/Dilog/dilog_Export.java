/*
 * Mails the app's backup database file from a single-button dialog. On tap it locates
 * AGE_CALCULATOR_INFO.DB in the app's external files folder, wraps it in a FileProvider content
 * URI, and builds an ACTION_SEND intent carrying a subject, bilingual restore instructions and the
 * file as an attachment. The intent is limited to one package, shown through a chooser, and the
 * dialog then closes.
 */
package com.galletia.Age_Calc.Dilog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.core.content.FileProvider;

import com.galletia.Age_Calc.Globle;
import com.galletia.Age_Calc.R;

import java.io.File;

public class dilog_Export extends Dialog implements android.view.View.OnClickListener {
    public Context c;
    public Button btnMail;

    public dilog_Export(Context context) {
        super(context);
        c = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dilog_export);
        btnMail = findViewById(R.id.btntomail);
        btnMail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Globle.vibe.vibrate(30);
        switch (v.getId()) {
            case R.id.btntomail:
                // getExternalFilesDir(null) returns null when shared storage is not available, so
                // the backup can only be mailed while that storage is mounted.
                File externalDir = c.getExternalFilesDir(null);
                // Step 2 of the message text below names this same folder, so the instructions
                // lead the user to put a downloaded backup back at this path.
                String backupFolder = externalDir.getAbsolutePath() + "/My Age Calculator/Backup";
                File path = new File(backupFolder);
                File backupDB = new File(path, "AGE_CALCULATOR_INFO.DB");
                // getUriForFile throws IllegalArgumentException if this path is not covered by the
                // paths configured for that provider authority.
                Uri uri = FileProvider.getUriForFile(getContext(), "com.galletia.Age_Calc.provider", backupDB);

                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Backup Of Age Calc");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "This is Backup File, Please keep it safe. \n\n" +
                        "यदि आप अपना मोबाइल बदलना चाहते हैं या अपना फोन रीसेट करना चाहते हैं, और अपने पुराने डेटा को बैकअप रखना चाहते हैं, तो इन आसान तीन चरणों का पालन करें।\n\n" +
                        "1. इस बैकअप फ़ाइल को डाउनलोड करें और इसे\u00a0 AGE_CALCULATOR_INFO.DB\u00a0 नाम दें।\n" +
                        "( यदि बैकअप फ़ाइल का नाम डाउनलोड के दौरान बदल गया तो ही। )\n\n" +
                        "2. इंटरनल स्टोरेज में Android > data > com.galletia.Age_Calc > files > My Age Calculator फोल्डर खोलें, फिर <Backup>\u00a0 फोल्डर खोलें, और फिर इस बैकअप फाइल को वहां पेस्ट करें।\n\n" +
                        "3. अब ऐप खोलें और Menu विकल्प में <Restore Backup> पर क्लिक करें।\n" +
                        "(आपका एप्लिकेशन बैकअप सफलतापूर्वक पूर्ण हो गया )\n\n" +
                        "\n" +
                        "If you want to Change your Mobile or Reset your Phone, and keep your old Data Backup, then follow these three easy steps.\n\n" +
                        "1. Download this Backup file and Rename it as a AGE_CALCULATOR_INFO.DB \n" +
                        "(If the Backup file Name was changed during download.)\n\n" +
                        "2. Open Android > data > com.galletia.Age_Calc > files > My Age Calculator Folder in the internal storage, then open the <Backup> Folder, and then Paste this Backup file there.\n\n" +
                        "3. Now open the App and click on <Restore Backup> in the Menu option.\n" +
                        "(Your app backup restore successfully done)");
                emailIntent.putExtra(Intent.EXTRA_STREAM, uri);

                // The MIME type describes the message; the database file is attached only through
                // EXTRA_STREAM.
                emailIntent.setType("text/html");
                // Resolution is restricted to that one package, so if it is not installed the
                // chooser has no target to offer.
                emailIntent.setPackage("com.google.android.gm");
                // An empty string is passed as the chooser title.
                c.startActivity(Intent.createChooser(emailIntent, ""));
                // The dialog closes right after the launch, without waiting for the send to
                // finish.
                dismiss();
                break;
        }
    }
}
