/*
 * Activity that adds hardware acceleration and full-screen window flags on create, and keeps the
 * newest launch intent readable through getIntent().
 */
package com.sytera;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.google.firebase.MessagingUnityPlayerActivity;

public class AVMessagingUnityPlayerActivity extends MessagingUnityPlayerActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // Without setIntent, getIntent() would keep returning the intent that first created the
        // activity, so extras from a later SINGLE_TOP relaunch would be lost.
        setIntent(intent);
    }
}
