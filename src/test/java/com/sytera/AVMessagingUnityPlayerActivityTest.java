/*
 * Checks under Robolectric how the launcher activity starts. The package's launch intent must
 * resolve to it, and its window must be fullscreen and hardware accelerated. An intent delivered
 * later to the running activity must replace the one getIntent returns.
 */
package com.sytera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AVMessagingUnityPlayerActivityTest {
    @Test
    public void launchIntentOpensFullscreenHardwareAcceleratedActivity() {
        Intent launch = GameLaunch.launchIntent();
        assertEquals(AVMessagingUnityPlayerActivity.class.getName(), launch.getComponent().getClassName());

        int flags = GameLaunch.start(launch).get().getWindow().getAttributes().flags;
        int wanted = WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        // Masking with the wanted bits ignores any other window flags, and the equality only holds
        // when both bits are set.
        assertEquals(wanted, flags & wanted);
    }

    @Test
    public void newerLaunchReplacesTheStoredIntent() {
        ActivityController<AVMessagingUnityPlayerActivity> app = GameLaunch.start(GameLaunch.launchIntent());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("wordclass://open?level=4"));

        app.newIntent(link);

        // assertSame checks identity, so the very Intent object passed to newIntent must be
        // stored.
        assertSame(link, app.get().getIntent());
    }
}
