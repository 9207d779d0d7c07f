/*
 * Runs the launcher under Robolectric's own runner, granting its runtime permissions before
 * creation, then checks that it hands off to the login screen and finishes. The hand-off happens
 * after setup, so the test sleeps real time and idles the main looper between checks. The login
 * screen built from the recorded intent is then checked for its name, password, both login
 * buttons, version and school views.
 */
package com.syverio.A_Activity.T5settings;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syverio.hxmonline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {

    @Test
    public void launcherLeadsToLoginScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();

        Intent next = null;
        // The test tries at most 100 rounds of 50 ms, about 5 s, and each round idles the main
        // looper so posted work can run.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("LoadActivity started nothing", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The test waits at most 40 × 50 ms, 2 s, for finish; this loop does not idle the looper.
        for (int i = 0; i < 40 && !load.isFinishing(); i++) {
            Thread.sleep(50);
        }
        assertTrue(load.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertNotNull(login.findViewById(R.id.editText_name));
        assertTrue(login.findViewById(R.id.editText_password) instanceof EditText);
        assertTrue(login.findViewById(R.id.button_local) instanceof Button);
        assertTrue(login.findViewById(R.id.button_remote) instanceof Button);
        TextView version = login.findViewById(R.id.tv_current_version);
        // The version label must contain "1.0".
        assertTrue(version.getText().toString().contains("1.0"));
        assertNotNull(login.findViewById(R.id.tv_current_school));
    }
}
