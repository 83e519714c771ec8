/*
 * Checks the app's smaller pieces one at a time under Robolectric: the banner view and its
 * lifecycle logs, the messaging service's manifest entry and message handling, the PDF dialog's
 * view, share and promotion buttons, and the app-open ad callback's reports to its mediator. Log
 * output is read back through ShadowLog by tag, and each test's launches are closed in @After.
 */
package com.galletia.Age_Calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galletia.Age_Calc.Dilog.CustomDialogPDF;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import a.a.b.h.h.AppOpenCallback;
import a.a.b.k.c;
import a.a.b.k.d.AdLifecycleListener;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    /**
     * ShadowLog keeps lines across the whole test, which is why the tests reading logs clear it
     * first.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }


    @After
    public void close() {
        AppRobot.closeAll();
    }

    @Test
    public void bannerLoadsHidesThePromoAndFollowsTheLifecycle() {
        // Clears earlier lines so the lifecycle list below starts with this launch's onCreate.
        ShadowLog.clear();
        AppRobot app = AppRobot.launch();
        TextView banner = app.activity.findViewById(R.id.ggAdView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Ad", banner.getText().toString());
        // Once the banner has loaded, the promotion view is gone, yet a click on it still starts
        // an activity, as checked next.
        assertEquals(View.GONE, app.activity.findViewById(R.id.pagarbook).getVisibility());

        app.activity.findViewById(R.id.pagarbook).performClick();
        assertTrue(shadowOf(app.activity).getNextStartedActivity().getDataString().endsWith("id=com.example.cashcalculator"));

        // A pause and resume makes the banner log that it is ready for refresh.
        app.controller.pause().resume();
        assertTrue(logs("GGADS").contains("Ad Ready for refresh"));
        app.controller.pause().stop().destroy();
        // Each lifecycle call is forwarded once and in order, including the extra pause and
        // resume.
        assertEquals("[onCreate, onStart, onResume, onPause, onResume, onPause, onStop, onDestroy]", logs("GGAdview").toString());
    }

    @Test
    public void pushMessageIsTaken() {
        Context context = RuntimeEnvironment.getApplication();
        // Resolving the messaging action inside the app's package proves the manifest registers
        // MyFirebaseMessagingService for it.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        assertEquals(MyFirebaseMessagingService.class.getName(),
                context.getPackageManager().resolveService(event, 0).serviceInfo.name);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Bundle data = new Bundle();
        data.putString("google.message_id", "1");
        data.putString("title", "Hello");
        // No assertion follows; the test passes as long as handling a data message with a title
        // does not throw.
        service.onMessageReceived(new RemoteMessage(data));
    }

    @Test
    public void pdfDialogViewsAndSharesThroughTheFileProvider() throws Exception {
        AppRobot app = AppRobot.launch();
        // The minimal PDF header only makes the file non-empty; the dialog is given a path under
        // the app's external files directory.
        File pdf = new File(app.activity.getExternalFilesDir(null), "My Age Calculator/person info/list.pdf");
        pdf.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4\n".getBytes());
        }
        CustomDialogPDF dialog = new CustomDialogPDF(app.activity, pdf);
        dialog.show();
        app.click(dialog.btnView);
        // The started intent carries the view intent in EXTRA_INTENT, so it is unpacked before its
        // type and content authority are checked.
        Intent view = shadowOf(app.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", view.getType());
        assertEquals("com.galletia.Age_Calc.provider", view.getData().getAuthority());
        app.click(dialog.btnShare);
        Intent share = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Share sends the same content URI that view opened.
        assertEquals(view.getData(), share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));
        app.click(dialog.agebanner);
        assertTrue(shadowOf(app.activity).getNextStartedActivity().getDataString().startsWith("http://play.google.com/store/apps/"));
    }

    @Test
    public void appOpenCallbackReportsToItsMediator() {
        ShadowLog.clear();
        List<String> reports = new ArrayList<>();
        // A one-slot array lets the anonymous listener read the mediator it is built into, since a
        // plain local would not yet be assigned inside its own initializer.
        final a.a.b.h.h.b[] mediator = new a.a.b.h.h.b[1];
        mediator[0] = new a.a.b.h.h.b(new AdLifecycleListener() {
            @Override
            public void onAdShown(c.b type) {
                reports.add("shown " + type);
            }

            @Override
            public void onAdDismissed(c.b type) {
                // The expected t=null means AppOpenCallback clears the mediator's t before it
                // reports the dismissal.
                reports.add("dismissed " + type + " t=" + mediator[0].t);
            }

            @Override
            public void onAdFailed(c.b type) {
                reports.add("failed " + type);
            }
        });
        // Set to a non-null object so that the null seen at dismissal comes from the callback.
        mediator[0].t = new Object();
        AppOpenCallback callback = new AppOpenCallback(mediator[0]);
        callback.onAdShowedFullScreenContent();
        callback.onAdImpression();
        callback.onAdDismissedFullScreenContent();
        // A null AdError is passed; the expected log shows it printed as null.
        callback.onAdFailedToShowFullScreenContent(null);
        // onAdImpression adds only a log line and no report, so four calls give three reports.
        assertEquals("[shown APP_OPEN, dismissed APP_OPEN t=null, failed APP_OPEN]", reports.toString());
        assertEquals("[App open ad impression, Failed to open app open ad null]", logs("AdmobAppOpenAdsMediator").toString());
    }
}
