/*
 * Stand-in for the host's part at start-up: on a device, the content providers of facebook-core and Picasso set
 * them up before the app runs; Robolectric installs no providers, so this Application does it (robolectric.properties).
 * It also grants the INTERNET permission, as a device's installer does from the manifest (Facebook's share dialog checks it).
 */
package com.melvedex.stub;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.facebook.FacebookSdk;
import com.squareup.picasso.Picasso;

public class HostApplication extends Application {

    private static boolean picassoSet;

    @Override
    public void onCreate() {
        super.onCreate();
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET);
        FacebookSdk.sdkInitialize(this);
        // Picasso throws on a second singleton instance.
        if (!picassoSet) {
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
            picassoSet = true;
        }
    }
}
