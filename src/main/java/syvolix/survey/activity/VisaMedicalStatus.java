/*
 * Shows one job entry from the shared search results, picked by the "position" intent extra, with
 * its applied date and its visa and medical status. onCreate inflates the layout, reads the index,
 * then calls configureView to set up the header, the back button and the text fields. All values
 * come from the AppState singleton's search results. That list must already hold an entry at this
 * index when the activity starts, or the get calls throw.
 */
package syvolix.survey.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import syvolix.survey.Networking.AppState;
import syvolix.survey.R;

public class VisaMedicalStatus extends ActionBarActivity
{
    private TextView textViewJobTitle;
    private TextView textViewCompanyName;
    private TextView textViewLocation;
    private TextView textViewExperience;
    private TextView textViewSalary;
    private TextView textViewAppliedOn;
    private TextView textViewVisa;
    private TextView textViewMedical;
    private TextView headerTitle;
    private int position;
    private ImageButton backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visa_medical_status);
        // A missing extra gives 0, so the first search result is shown. An index past the end of
        // the list makes every get call in configureView throw.
        position = getIntent().getIntExtra("position", 0);
        // This must run after setContentView, because findViewById returns views only from the
        // inflated layout.
        configureView();
    }

    private void configureView()
    {
        backButton = (ImageButton) findViewById(R.id.backButton);
        headerTitle = (TextView) findViewById(R.id.headerTitle);
        headerTitle.setText("Visa & Medical");
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closes this screen and returns to the activity that started it.
                finish();
            }
        });
        textViewJobTitle = (TextView) findViewById(R.id.textViewJobTitle);
        textViewCompanyName = (TextView) findViewById(R.id.textViewCompanyName);
        textViewLocation = (TextView) findViewById(R.id.textViewLocation);
        textViewExperience = (TextView) findViewById(R.id.textViewExperience);
        textViewSalary = (TextView) findViewById(R.id.textViewSalary);
        textViewAppliedOn = (TextView) findViewById(R.id.textViewAppliedOn);
        textViewVisa = (TextView) findViewById(R.id.textViewVisa);
        textViewMedical = (TextView) findViewById(R.id.textViewMedical);
        // Each field fetches the same entry from AppState again, so the list must not change while
        // these lines run.
        textViewJobTitle.setText(AppState.getInstance().getSearchResults().get(position).getJobTitle());
        textViewCompanyName.setText(AppState.getInstance().getSearchResults().get(position).getCompanyName());
        textViewLocation.setText(AppState.getInstance().getSearchResults().get(position).getLocation());
        textViewExperience.setText(AppState.getInstance().getSearchResults().get(position).getExperience());
        textViewSalary.setText(AppState.getInstance().getSearchResults().get(position).getSalary());
        // String concatenation would print a null date as the text "null", so a null date shows
        // only the label.
        if (AppState.getInstance().getSearchResults().get(position).getAppliedOn() == null)
        {
            textViewAppliedOn.setText("Applied on : ");
        }
        else
        {
            textViewAppliedOn.setText("Applied on : " + AppState.getInstance().getSearchResults().get(position).getAppliedOn());
        }
        // Visa and medical status have no null check, so a null value here appears as the text
        // "null".
        textViewVisa.setText("Visa Status : " + AppState.getInstance().getSearchResults().get(position).getVisaStatus());
        textViewMedical.setText("Medical Status : " + AppState.getInstance().getSearchResults().get(position).getMedicalStatus());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returns true without adding any items, so the menu has nothing to show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings)
        {
            return true;
        }

        // Only the settings item is handled here; any other item goes to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
