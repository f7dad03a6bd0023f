/*
 * Hosts the job search form. The activity adds a fragment that collects a keyword, a location and
 * an optional salary band, checks the fields and connectivity, then posts them to the searchJob
 * service from a background task. The task parses the JSON reply with Gson, stores the list of top
 * jobs in the AppState singleton and opens ResultActivity, which reads the results from there. A
 * parsed reply that is not a success shows the server's error message. The options menu's settings
 * item opens AppliedJobActivity.
 */
package syvolix.survey.activity;

import android.app.Activity;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import syvolix.survey.Networking.AppState;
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

public class SearchWidgetActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_widget);
        // Add the fragment only on first creation. After a configuration change the fragment
        // manager restores the existing fragment, and adding it again would stack a second form in
        // the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new PlaceholderFragmentSearch())
                    .commit();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search_widget, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;
        // The settings item opens the applied-jobs screen and reports the event as handled; any
        // other item falls through to the default handling.
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(SearchWidgetActivity.this,AppliedJobActivity.class));
            returnValue = true;
        }
        else
            returnValue = super.onOptionsItemSelected(item);
        return returnValue;
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragmentSearch extends Fragment {
        private EditText editTextSearch;
        private EditText editTextLocation;
        private Button buttonSearch;
        private Spinner spinnerSalary;
        private ImageButton backButton;
        private TextView headerTitle;
        SessionManager session;

        /**
         * Labels shown in the salary spinner; index 0 is a prompt rather than a range.
         */
        private String[] salaryRange = {"Salary","5000-10000","10001-25000","25001-50000","50001-100000","100001-200000","200001-500000","500000 +"};

        /**
         * Parallel to salaryRange: the entry at the same index is the value sent to the server.
         * For example, picking "10001-25000" (index 2) sends "10001 and 25000". Both arrays must
         * keep the same length and order.
         */
        private String[] salaryRangeValue = {"Salary","5000 and 10000","10001 and 25000","25001 and 50000","50001 and 100000","100001 and 200000","200001 and 500000","500000 and 99999999"};


        public PlaceholderFragmentSearch() {
        }

        /**
         * Creates the fragment with an empty arguments bundle.
         */
        public static PlaceholderFragmentSearch newInstance() {
            PlaceholderFragmentSearch fragment = new PlaceholderFragmentSearch();
            Bundle args = new Bundle();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.activity_search_job, container, false);
            configureView(rootView);
            return rootView;
        }

        /**
         * Binds the form views, sets the header, wires the back button to close the hosting
         * activity, and fills the salary spinner. The keyword and location inputs use the layout
         * ids editTextFirstName and editTextLastName.
         */
        private void configureView(View rootView) {
            session = new SessionManager(getActivity());
            editTextSearch = (EditText) rootView.findViewById(R.id.editTextFirstName);
            editTextLocation = (EditText) rootView.findViewById(R.id.editTextLastName);
            spinnerSalary = (Spinner) rootView.findViewById(R.id.spinnerSalary);
            buttonSearch = (Button) rootView.findViewById(R.id.buttonSearch);
            backButton = (ImageButton) rootView.findViewById(R.id.backButton);
            headerTitle = (TextView) rootView.findViewById(R.id.headerTitle);
            headerTitle.setText("Search Jobs");
            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });

            ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item,salaryRange);
            spinnerSalary.setAdapter(spinnerArrayAdapter);

            buttonSearch.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The search runs only when both text fields are filled and a connection is
                    // reported; otherwise a toast explains why and nothing is sent.
                    if (validated()){
                        Security connection = new Security(getActivity());
                        Boolean isInternetPresent = connection.isConnectingToInternet();
                        if(isInternetPresent)
                            searchJob(editTextSearch.getText().toString(),editTextLocation.getText().toString(),spinnerSalary.getSelectedItemPosition());
                        else
                            Toast.makeText(getActivity(), "Internet not available \n Please check your internet connection",Toast.LENGTH_LONG).show();
                    }
                }
            });

        }

        /**
         * Returns true only when keyword and location are both non-empty, so a whitespace-only
         * entry counts as filled. On failure a single toast names both fields.
         */
        private boolean validated() {
            boolean result = false;
            if (!editTextSearch.getText().toString().isEmpty()&&!editTextLocation.getText().toString().isEmpty())
                result = true;
            else
                Toast.makeText(getActivity(),"Please enter Keywords and Location to search",Toast.LENGTH_LONG).show();

            return result;
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
        }


        /**
         * Maps the spinner position to the server salary value and queues the four form fields
         * before starting the task. All pairs must be added before execute(), because
         * doInBackground reads them on a worker thread.
         */
        private void searchJob(String searchString,String location,int position) {

            String salary;
            // Position 0 is the "Salary" prompt, so it sends an empty salary; any other position
            // indexes salaryRangeValue.
            if(position==0)
                salary = "";
            else
                salary = salaryRangeValue[position];
            SearchJobTask searchJobTask = new SearchJobTask();
            searchJobTask.addValue("userId", session.getUserId());
            searchJobTask.addValue("searchString", searchString);
            searchJobTask.addValue("locationName", location);
            searchJobTask.addValue("salary", salary);
            searchJobTask.execute();
        }

        /**
         * Posts the queued form pairs to the searchJob endpoint off the UI thread and hands the
         * parsed result to onPostExecute. The String varargs are unused; all input travels through
         * pairs.
         */
        class SearchJobTask extends AsyncTask<String, Void, JobSearchDataModel> {
            ProgressDialog dialog;
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            private ListView listView;
            private List<JobSearchDataModel.TopJob> data;
            private JobSearchResultAdapter searchResultAdapter;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // A non-cancelable spinner blocks further input until onPostExecute dismisses it.
                dialog = new ProgressDialog(getActivity());
                dialog.setCancelable(false);
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.setMessage("Searching please wait...");
                dialog.show();
            }

            /**
             * Wraps the key and value in an anonymous NameValuePair and appends it; a repeated key
             * is appended again, not replaced.
             */
            public void addValue(final String key, final String value) {
                pairs.add(new NameValuePair() {

                    @Override
                    public String getValue() {
                        return value;
                    }

                    @Override
                    public String getName() {
                        return key;
                    }
                });
            }

            @Override
            protected JobSearchDataModel doInBackground(String... params) {
                String url = "https://app.portal.example/Service1.asmx/".concat("searchJob");
                // The reply is parsed as JobSearchDataModel. Malformed JSON is turned into null
                // instead of throwing, so onPostExecute receives null.
                String jsonResponse = ExecuteHttpRequest.executePostMethod(url, pairs);
                Gson gson = new Gson();
                JobSearchDataModel jobSearchDataModel;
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
                if (!isCancelled()) {
                    dialog.dismiss();
                    // A status of "true" is success: the top-job list is placed in AppState for
                    // ResultActivity to read before that screen starts. Any other status shows the
                    // server's error text, and a null response only dismisses the dialog.
                    if (response != null && response.getResponseString().getStatus().equals("true")) {
                        data = response.getResponseString().getTopJobs();
                        AppState.getInstance().setSearchResults(data);
                        startActivity(new Intent(getActivity(),ResultActivity.class));
                    } else if (response != null) {
                        Toast.makeText(getActivity(), response.getErrorMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            }

        }
    }
}
