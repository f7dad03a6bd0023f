/*
 * Hosts MainActivity's about fragment in its own screen.
 */
package syvolix.survey.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import syvolix.survey.MainActivity;
import syvolix.survey.R;

/**
 * Shows the about page, MainActivity.PlaceholderFragmentAbout.
 */
public class AboutActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Adds the fragment only on first creation. After recreation the fragment manager restores
        // it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new MainActivity.PlaceholderFragmentAbout())
                    .commit();
        }
    }
}
