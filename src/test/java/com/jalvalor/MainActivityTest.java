/*
 * Drives MainActivity in Robolectric: the first test checks which fragment fills the container at
 * start and after each switch button, and the second follows the About button into AboutUs and
 * checks that tapping its randomClick view makes the AppsFlyer SDK log a line containing
 * "[LogEvent/Launch]".
 */
package com.jalvalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.jalvalor.Fragments.ScanPDF;
import com.jalvalor.Fragments.View_pdf_fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnTheTextScreenAndSwitchesToScanAndBack() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof View_pdf_fragment);
        activity.findViewById(R.id.scan).performClick();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ScanPDF);
        activity.findViewById(R.id.text_pdf).performClick();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof View_pdf_fragment);
    }

    @Test
    public void aboutOpensFromTheMainScreenAndItsTapReachesTheSdk() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.about).performClick();
        // Robolectric records started activities instead of launching them; this pops the one
        // About asked for so it can be built with the same intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutUs.class.getName(), intent.getComponent().getClassName());

        AboutUs about = Robolectric.buildActivity(AboutUs.class, intent).setup().get();
        // Debug logging sends the SDK's messages to Log, which ShadowLog captures; clearing
        // afterwards keeps only what the tap produces.
        AppsFlyerLib.getInstance().setDebugLog(true);
        ShadowLog.clear();
        about.findViewById(R.id.randomClick).performClick();
        boolean reached = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Passes once any entry at WARN level or above carries the marker.
            reached |= item.type >= Log.WARN && item.msg.contains("[LogEvent/Launch]");
        }
        assertTrue(reached);
    }
}
