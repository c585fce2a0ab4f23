/*
 * Stand-in for Firebase's Unity messaging activity, which is not served here. The real one hosts
 * the Unity player; this plain activity only lets the launcher activity run under Robolectric.
 */
package com.google.firebase;

import android.app.Activity;

public class MessagingUnityPlayerActivity extends Activity {
}
