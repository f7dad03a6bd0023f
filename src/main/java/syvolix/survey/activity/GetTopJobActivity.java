/*
 * Lists the top jobs for the signed-in user and opens a job's details when a row is tapped.
 * onCreate checks connectivity and starts a background task that posts the session's user id to
 * the getTopJobs service and parses the JSON reply with Gson. On success the jobs fill the list
 * and are stored in the shared AppState search results. A row tap then passes only the row index
 * to SearchDetailActivity, which reads the job back from AppState, so the shown list and the
 * stored list must have the same order. On failure a message is toasted and the list is emptied.
 */
package syvolix.survey.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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

public class GetTopJobActivity extends ActionBarActivity {

    /**
     * Backing list for the adapter; on success it is also the list handed to AppState.
     */
    private List<JobSearchDataModel.TopJob> data;
    private JobSearchResultAdapter searchResultAdapter;
    private ListView listView;
    /**
     * Source of the user id for the request.
     */
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_top_job);

        //get  user id from pref
        session = new SessionManager(getApplicationContext());

        listView = (ListView) findViewById(R.id.listView);

        //get job
        Security connection = new Security(getApplicationContext());
        Boolean isInternetPresent = connection.isConnectingToInternet();
        // The task starts only when the device reports a connection; otherwise the list stays
        // without an adapter and shows no rows.
        if (isInternetPresent)
            getTopJobs(session.getUserId());
        else
            Toast.makeText(GetTopJobActivity.this, "Internet not available \n Please check your internet connection", Toast.LENGTH_LONG).show();


        // Rows appear only after a successful load, which also stored the same list in AppState,
        // so the tapped position matches an entry there at that moment.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {

                Intent intent = new Intent(GetTopJobActivity.this,SearchDetailActivity.class);
                // Only the index travels in the intent; SearchDetailActivity resolves it against
                // AppState's list.
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });

    }

    /**
     * Sends the user id under the form key "userId"; it is added before execute because the worker
     * thread reads the pairs.
     */
    private void getTopJobs(String userId) {
        GetTopJobActivityTask getTopJobActivityTask = new GetTopJobActivityTask();
        getTopJobActivityTask.addValue("userId", userId);

        getTopJobActivityTask.execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_get_top_job, menu);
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

    class GetTopJobActivityTask extends AsyncTask<String, Void, JobSearchDataModel> {

        ProgressDialog dialog;
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built on the activity rather than the application context, because a dialog needs an
            // activity window.
            dialog = new ProgressDialog(GetTopJobActivity.this);
            // Non-cancelable spinner that blocks input until the reply is handled.
            dialog.setCancelable(false);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("Loading please wait...");
            dialog.show();
        }

        /**
         * Wraps the key and value in an anonymous NameValuePair that captures both final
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
        protected JobSearchDataModel doInBackground(String... params) {
            String url = "https://app.jobs-service.example/Service1.asmx/".concat("getTopJobs");

            // Blocking POST on the worker thread; the task's String varargs are unused.
            String jsonResponse = ExecuteHttpRequest.executePostMethod(url, pairs);

            Gson gson = new Gson();
            JobSearchDataModel jobSearchDataModel;
            // Bad JSON becomes null and is later reported with the generic server error text.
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
                // Success needs a non-null reply whose status is exactly "true".
                if (response != null && response.getResponseString().getStatus().equals("true")) {

                    data= response.getResponseString().getTopJobs();



                    // Stores the list so the detail screen can look up a job by row index.
                    AppState.getInstance().setSearchResults(data);


                    searchResultAdapter = new JobSearchResultAdapter(GetTopJobActivity.this, data);

                    if (searchResultAdapter != null) {
                        listView.setAdapter(searchResultAdapter);
                    }

                } else {
                    Toast.makeText(GetTopJobActivity.this, response != null ? response.getErrorMsg() : Constant.KEY_SERVER_ERROR, Toast.LENGTH_LONG).show();

                    //clear adapter
                    if (data != null) {
                        // Empties the existing list, or creates one below, so the adapter gets an
                        // empty list rather than null.
                        data.clear();
                    } else {
                        data = new ArrayList<>();
                    }

                    searchResultAdapter = new JobSearchResultAdapter(GetTopJobActivity.this, data);

                    if (searchResultAdapter != null) {
                        listView.setAdapter(searchResultAdapter);
                    }

                }
            }
        }
    }
}
