/*
 * Shows one job's details and lets the user apply for it with a passport number. The job is not
 * passed in the intent. onCreate takes the "position" extra and reads that entry of the shared
 * AppState search results for every field and for the already-applied flag. That list must already
 * be filled, for example by GetTopJobActivity. When the flag is not "Yes", the apply controls are
 * shown, and a tap validates the passport field, checks connectivity and posts the user id, job id
 * and passport number to the applyJob service. A "true" status closes the screen with the server's
 * success message.
 */
package syvolix.survey.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import syvolix.survey.Networking.AppState;
import syvolix.survey.Networking.ExecuteHttpRequest;
import syvolix.survey.Networking.Security;
import syvolix.survey.Networking.SessionManager;
import syvolix.survey.R;
import syvolix.survey.model.ApplyJobDataModel;
import syvolix.survey.model.JobSearchDataModel;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class SearchDetailActivity extends ActionBarActivity {
    private ImageButton backButton;
    private TextView headerTitle;
    private TextView textViewJobTitle;
    private TextView textViewCompanyName;
    private TextView textViewLocation;
    private TextView textViewExperience;
    private TextView textViewSalary;
    private TextView textViewJobDescription;
    private TextView textViewmsg;

    private Button applyButton;
    private EditText editTextPassport;

    /**
     * Index into AppState's search results, read from the intent; every job lookup below uses it.
     */
    int position;

    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_description);

        //get  user id from pref
        session = new SessionManager(getApplicationContext());

        textViewJobTitle = (TextView) findViewById(R.id.textViewJobTitle);
        textViewCompanyName = (TextView) findViewById(R.id.textViewCompanyName);
        textViewLocation = (TextView) findViewById(R.id.textViewLocation);
        textViewExperience = (TextView) findViewById(R.id.textViewExperience);
        textViewSalary = (TextView) findViewById(R.id.textViewSalary);
        textViewJobDescription = (TextView) findViewById(R.id.textViewJobDescription);
        editTextPassport = (EditText) findViewById(R.id.editTextPassport);

        textViewmsg = (TextView) findViewById(R.id.textViewVisa);


        backButton = (ImageButton) findViewById(R.id.backButton);
        headerTitle = (TextView) findViewById(R.id.headerTitle);

        headerTitle.setText("Job Description");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        // A missing extra defaults to 0, which selects the first stored job.
        position = getIntent().getIntExtra("position", 0);
        getIntent().getStringExtra("OrderId");
        // position must be a valid index into the stored list, and the job must carry a non-null
        // flag for the comparison below.
        String isAlreadyApplied = AppState.getInstance().getSearchResults().get(position).getIsAlreadyApplied();
        applyButton = (Button) findViewById(R.id.buttonApply);
        // Any value other than exactly "Yes", such as "No" or "yes", counts as not applied and
        // enables applying.
        if(!isAlreadyApplied.equals("Yes")){
            applyButton.setVisibility(View.VISIBLE);
            editTextPassport.setVisibility(View.VISIBLE);
            textViewmsg.setVisibility(View.VISIBLE);
            // The listener is attached only in this branch, so a job already marked applied never
            // reaches applyJob.
            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only empty input is rejected; the number is sent as typed, without trimming
                    // or a format check.
                    if (editTextPassport.getText().toString().isEmpty()) {
                        Toast.makeText(SearchDetailActivity.this, "Passport Number : Required field", Toast.LENGTH_LONG).show();
                    } else {

                        // The job id is read from AppState again at tap time, using the same
                        // position.
                        Security connection = new Security(getApplicationContext());
                        Boolean isInternetPresent = connection.isConnectingToInternet();
                        if (isInternetPresent)
                            applyJob(session.getUserId(), AppState.getInstance().getSearchResults().get(position).getJobId(), editTextPassport.getText().toString());
                        else
                            Toast.makeText(SearchDetailActivity.this, "Internet not available \n Please check your internet connection", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
        else{
            // INVISIBLE hides the controls but keeps their space, so the rest of the layout does
            // not shift.
            applyButton.setVisibility(View.INVISIBLE);
            editTextPassport.setVisibility(View.INVISIBLE);
            textViewmsg.setVisibility(View.INVISIBLE);
            Toast.makeText(SearchDetailActivity.this, "You have already applied for this job", Toast.LENGTH_LONG).show();
        }


        // On both branches the fields are filled from the same stored entry.
        textViewJobTitle.setText(AppState.getInstance().getSearchResults().get(position).getJobTitle());
        textViewCompanyName.setText(AppState.getInstance().getSearchResults().get(position).getCompanyName());
        textViewLocation.setText(AppState.getInstance().getSearchResults().get(position).getLocation());
        textViewExperience.setText(AppState.getInstance().getSearchResults().get(position).getExperience());
        textViewSalary.setText(AppState.getInstance().getSearchResults().get(position).getSalary());
        textViewJobDescription.setText(AppState.getInstance().getSearchResults().get(position).getJobDescription());

    }

    /**
     * Sends three form fields in the order userId, jobId, passPortNo; they are added before
     * execute because the worker thread reads the list.
     */
    private void applyJob(String userId, String jobId, String passportNumber) {
        ApplyJobActivityTask applyJobActivityTask = new ApplyJobActivityTask();
        applyJobActivityTask.addValue("userId", userId);
        applyJobActivityTask.addValue("jobId", jobId);
        applyJobActivityTask.addValue("passPortNo", passportNumber);

        applyJobActivityTask.execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();


        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    class ApplyJobActivityTask extends AsyncTask<String, Void, ApplyJobDataModel> {

        ProgressDialog dialog;
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is tied to the activity and is non-cancelable, so it stays in front until
            // the reply is handled and another apply cannot start meanwhile.
            dialog = new ProgressDialog(SearchDetailActivity.this);
            dialog.setCancelable(false);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("Applying please wait...");
            dialog.show();
        }

        /**
         * Wraps each key and value in an anonymous NameValuePair that captures the final
         * parameters.
         */
        public void addValue(final String key, final String value) {
            pairs.add(new NameValuePair() {

                @Override
                public String getName() {
                    return key;
                }

                @Override
                public String getValue() {
                    return value;
                }
            });
        }

        @Override
        protected ApplyJobDataModel doInBackground(String... params) {
            String url = "https://app.jobs-service.example/Service1.asmx/".concat("applyJob");

            // Blocking POST on the worker thread; the task's String varargs are unused.
            String jsonResponse = ExecuteHttpRequest.executePostMethod(url, pairs);

            // Logs the raw reply at debug level before parsing.
            Log.d("KK_applyJob  apply job:", ":" + jsonResponse);

            Gson gson = new Gson();
            ApplyJobDataModel applyJobDataModel;
            // Malformed JSON becomes null; a null reply then gets no message, and only the dialog
            // closes.
            try {
                applyJobDataModel = gson.fromJson(jsonResponse, ApplyJobDataModel.class);
            } catch (JsonSyntaxException e) {
                applyJobDataModel = null;
            }
            return applyJobDataModel;
        }

        @Override
        protected void onPostExecute(ApplyJobDataModel response) {
            super.onPostExecute(response);
            // If the task was cancelled, the result is dropped with no UI change.
            if (!isCancelled()) {
                dialog.dismiss();

                if (response != null)
                    Log.d("success message ", response.getResponseString().getSuccessMsg().toString());

                // Success needs the status to be exactly "true".
                if (response != null && response.getResponseString().getStatus().equals("true")) {

                    // finish only schedules the close, so the toast below still shows with this
                    // activity as its context.
                    finish();

                    Toast.makeText(SearchDetailActivity.this, response.getResponseString().getSuccessMsg().toString(), Toast.LENGTH_LONG).show();
                } else if (response != null) {
                    // A failure reported by the server keeps the screen open and shows the reply's
                    // error message.
                    Toast.makeText(SearchDetailActivity.this, response.getErrorMsg(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
