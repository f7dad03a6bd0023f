/*
 * Shows the jobs the signed-in user has applied for. The activity hosts a fragment that checks
 * connectivity when its view is created. If a connection is reported, it starts a background task
 * that posts the session's user id to the getAppliedJob service and parses the JSON reply with
 * Gson. On success the parsed list fills the list view and is also stored in the shared AppState
 * search results, so a screen given only a row index can look the job up there. On failure, or
 * when the reply cannot be parsed, a message is toasted and the list is reset to empty.
 */
package syvolix.survey.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import syvolix.survey.Networking.AppState;
import syvolix.survey.Networking.Constant;
import syvolix.survey.Networking.ExecuteHttpRequest;
import syvolix.survey.Networking.Security;
import syvolix.survey.Networking.SessionManager;
import syvolix.survey.R;
import syvolix.survey.adapter.JobSearchResultAdapter;
import syvolix.survey.model.JobSearchDataModel;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class AppliedJobActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applied_job);
        // The fragment manager restores its fragments itself after recreation, so the fragment is
        // added only on a fresh start; adding it again would stack a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new PlaceholderFragment())
                    .commit();
        }
    }

    /**
     * Returning true without inflating anything leaves the options menu with no items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Not use options menu here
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
            // The settings item is consumed with no action; any other id falls through to the
            // default handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the visa and medical status screen for the tapped row, passing only the row index as
     * the "position" extra rather than the job itself.
     */
    public void viewButtonTappedAtPostion(int position){
        Intent intent = new Intent(AppliedJobActivity.this, VisaMedicalStatus.class);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * Rows currently shown; replaced on a successful load and emptied on a failed one.
         */
        private List<JobSearchDataModel.TopJob> data;
        private JobSearchResultAdapter searchResultAdapter;
        private ListView listView;
        private ImageButton backButton;
        private TextView headerTitle;
        /**
         * Supplies the user id sent with the request.
         */
        SessionManager session;

        /**
         * Attaches an empty arguments bundle; the activity's onCreate uses the plain constructor
         * instead.
         */
        public static PlaceholderFragment newInstance() {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            fragment.setArguments(args);
            return fragment;
        }

        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.result_lalyout, container, false);
            configureView(rootView);
            return rootView;
        }

        /**
         * Wires the header and back button, then starts the load only when the device reports a
         * connection; without one a toast is shown and the list never gets an adapter.
         */
        private void configureView(View rootView) {

            //get  user id from pref
            session = new SessionManager(getActivity());

            backButton = (ImageButton) rootView.findViewById(R.id.backButton);
            headerTitle = (TextView) rootView.findViewById(R.id.headerTitle);

            headerTitle.setText("Applied Jobs");

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Back closes the host activity, not just the fragment.
                    getActivity().finish();
                }
            });


            listView = (ListView) rootView.findViewById(R.id.listView);

            //get job
            Security connection = new Security(getActivity());
            Boolean isInternetPresent = connection.isConnectingToInternet();
            if (isInternetPresent)
                getAppliedJobs(session.getUserId());
            else
                Toast.makeText(getActivity(), "Internet not available \n Please check your internet connection", Toast.LENGTH_LONG).show();
        }

        /**
         * The pair must be added before execute, because doInBackground reads the pairs list on
         * the worker thread and nothing is added afterwards.
         */
        private void getAppliedJobs(String userId) {
            GetAppliedJobTask getAppliedJobTask = new GetAppliedJobTask();
            getAppliedJobTask.addValue("userId", userId);

            getAppliedJobTask.execute();
        }

        /**
         * Runs the request off the UI thread; the String varargs are never used, the form fields
         * come from pairs instead.
         */
        class GetAppliedJobTask extends AsyncTask<String, Void, JobSearchDataModel> {

            ProgressDialog dialog;
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog = new ProgressDialog(getActivity());
                // Non-cancelable, so the user cannot dismiss the spinner and use the screen while
                // the request is running.
                dialog.setCancelable(false);
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.setMessage("Searching please wait...");
                dialog.show();
            }

            /**
             * Wraps a key and value in an anonymous NameValuePair; both parameters are final so
             * the inner class can capture them. Duplicate keys are kept as separate entries in
             * insertion order.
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
            protected JobSearchDataModel doInBackground(String... params) {
                String url = "https://app.jobs-service.example/Service1.asmx/".concat("getAppliedJob");

                // Blocking POST of the form pairs, allowed here because doInBackground runs on a
                // worker thread.
                String jsonResponse = ExecuteHttpRequest.executePostMethod(url, pairs);

                Gson gson = new Gson();
                JobSearchDataModel jobSearchDataModel;
                // Malformed JSON is turned into null, which onPostExecute treats like a failed
                // request and reports with the generic server error text.
                try {
                    jobSearchDataModel = gson.fromJson(jsonResponse, JobSearchDataModel.class);
                } catch (JsonSyntaxException e) {
                    jobSearchDataModel = null;
                }
                return jobSearchDataModel;
            }

            @Override
            protected void onPostExecute(JobSearchDataModel response) {
                super.onPostExecute(response);
                // If the task was cancelled, the result is ignored and the UI is left as it was.
                if (!isCancelled()) {
                    dialog.dismiss();
                    // Success needs a parsed reply whose status is exactly the string "true"; any
                    // other value, such as "false" or "True", takes the failure branch.
                    if (response != null && response.getResponseString().getStatus().equals("true")) {

                        data = response.getResponseString().getTopJobs();

                        // Publishes the loaded jobs to the shared AppState so other screens can
                        // reach a job by its row index.
                        AppState.getInstance().setSearchResults(data);


                        // The third argument 10 is passed only on this screen; the failure branch
                        // and GetTopJobActivity build the same adapter without it.
                        searchResultAdapter = new JobSearchResultAdapter(getActivity(), data,10);

                        if (searchResultAdapter != null) {
                            listView.setAdapter(searchResultAdapter);
                        }

                    } else {
                        // A parsed reply shows its own error message; a null reply, from a failed
                        // request or unparseable JSON, shows the generic constant.
                        Toast.makeText(getActivity(), response != null ? response.getErrorMsg() : Constant.KEY_SERVER_ERROR, Toast.LENGTH_LONG).show();

                        //clear adapter
                        if (data != null) {
                            // Empties the existing list, or creates an empty one below, so the
                            // adapter is never given null and the list view ends up blank.
                            data.clear();
                        } else {
                            data = new ArrayList<>();
                        }

                        searchResultAdapter = new JobSearchResultAdapter(getActivity(), data);

                        if (searchResultAdapter != null) {
                            listView.setAdapter(searchResultAdapter);
                        }

                    }
                }
            }
        }
    }
}
