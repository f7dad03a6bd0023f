/*
 * Checks which screen the launcher activity moves on to: with no stored login session it should
 * start the sign-in screen, and with a stored one it should start the main screen.
 */
package syvolix.survey;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import syvolix.survey.Networking.SessionManager;
import syvolix.survey.activity.UserAuthenticationActivity;

public class StartTest extends ServiceTest {

    /** Launches the manifest's launcher activity and returns the screen it opens after its pause. */
    private String opened() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The cast is unchecked because Class.forName gives a Class<?>; the class name comes from
        // the launch intent.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // awaitStarted lets the main looper run for up to ten seconds until the launcher starts
        // another activity, and fails with "timed out" otherwise.
        return awaitStarted(Robolectric.buildActivity(launcher, launch).setup().get()).getComponent().getClassName();
    }

    @Test
    public void withoutSessionOpensSignIn() throws Exception {
        assertEquals(UserAuthenticationActivity.class.getName(), opened());
    }

    @Test
    public void withSessionOpensMain() throws Exception {
        // The session is stored before opened() builds the launcher.
        new SessionManager(context).createLoginSession("Asha Rao", "asha@example.com", "", "1");
        assertEquals(MainActivity.class.getName(), opened());
    }
}
