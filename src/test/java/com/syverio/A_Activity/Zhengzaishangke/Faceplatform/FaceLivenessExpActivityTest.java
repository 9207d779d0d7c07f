/*
 * Checks face sign-in as student3 by setting the stub.face.image property to a picture file before
 * each start of FaceLivenessExpActivity. The student's own seed face must give the success toast,
 * and a stranger's picture must give the refusal toast.
 */
package com.syverio.A_Activity.Zhengzaishangke.Faceplatform;

import android.content.Intent;
import android.os.Looper;

import com.syverio.ClassLinkTestBase;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

public class FaceLivenessExpActivityTest extends ClassLinkTestBase {

    /**
     * Clearing the property after each test keeps later tests in the same JVM from seeing a face
     * picture.
     */
    @After
    public void noFace() {
        System.clearProperty("stub.face.image");
    }

    @Test
    public void faceSignInMatchesTheOwnFaceAndRefusesAnother() throws Exception {
        loginToMain("student3");
        System.setProperty("stub.face.image", new File("stubs/server/data/files/resource/app/face-S003.png").getAbsolutePath());
        checkFace("恭喜您扫脸签到成功");
        System.setProperty("stub.face.image", new File("stubs/server/data/stranger-face.png").getAbsolutePath());
        checkFace("对不起不是本人，请重试");
    }

    private void checkFace(final String toast) throws Exception {
        start(FaceLivenessExpActivity.class, new Intent(app, FaceLivenessExpActivity.class));
        waitUntil("toast " + toast, () -> {
            // Each poll advances the main looper by 300 ms of virtual time, so delayed posts that
            // lead to the toast get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return toast.equals(latestToast());
        });
    }
}
