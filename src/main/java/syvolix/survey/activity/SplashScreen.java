/*
 * Shows the splash layout for three seconds on a background thread, then routes the user. It opens
 * MainActivity if SessionManager reports a logged-in user, or UserAuthenticationActivity
 * otherwise, and finishes the splash in both cases.
 */
package syvolix.survey.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import syvolix.survey.MainActivity;
import syvolix.survey.Networking.SessionManager;
import syvolix.survey.R;

public class SplashScreen extends Activity {

    /**
     * Delay in milliseconds before routing away from the splash.
     */
    private static int SPLASH_TIME_OUT = 3000;

    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        Thread background = new Thread() {
            public void run() {

                // Any exception here, including an interrupted sleep, ends the thread without
                // opening another screen.
                try {
                    // Show the splash screen for SPLASH_TIME_OUT milliseconds
                    sleep(SPLASH_TIME_OUT);
                    // The session is read only after the delay, so the login check reflects its
                    // state at that moment.
                    session = new SessionManager(getApplicationContext());
                    // Then go to the main screen if logged in, otherwise to the login screen
                    if(session.isLoggedIn())
                    {
                        finish();
                        startActivity(new Intent(SplashScreen.this, MainActivity.class));
                    }
                    else {
                        Intent i = new Intent(getBaseContext(), UserAuthenticationActivity.class);
                        startActivity(i);
                        // Remove activity
                        finish();
                    }

                } catch (Exception e) {
                }
            }
        };

        background.start();    }
}
