/*
 * Lets a user request password recovery by email address. The activity hosts a fragment whose
 * submit button checks that the email field is not empty and that a connection exists. It then
 * starts a background task that posts the address to the forgotPass service and parses the JSON
 * reply with Gson. When the reply's status is "true", the screen closes and the server's success
 * message is toasted. A parsed failure shows its error message, and a null reply only closes the
 * spinner.
 */
package syvolix.survey.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import syvolix.survey.Networking.ExecuteHttpRequest;
import syvolix.survey.Networking.Security;
import syvolix.survey.R;
import syvolix.survey.model.RecoverPasswordModel;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ForgotPasswordActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // Adds the fragment only on a fresh start; after recreation the fragment manager restores
        // the existing one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new PlaceholderFragment())
                    .commit();
        }
    }

    /**
     * No menu is inflated, so the options menu has no items.
     */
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
            // Settings is consumed with no action; other ids fall through to the default handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        private ImageButton backButton;
        private TextView headerTitle;
        private EditText editTextEmailId;
        private Button buttonSubmit;

        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_forgot_password, container, false);
            backButton = (ImageButton) rootView.findViewById(R.id.backButton);
            headerTitle = (TextView) rootView.findViewById(R.id.headerTitle);

            headerTitle.setText("Recover Password");

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Back closes the host activity, not just the fragment.
                    getActivity().finish();
                }
            });

            buttonSubmit = (Button) rootView.findViewById(R.id.buttonSubmit);
            editTextEmailId = (EditText) rootView.findViewById(R.id.editTextEmailId);

            buttonSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only an empty string is rejected; the text is sent as typed, with no
                    // trimming or format check, so input made only of spaces passes.
                    if (editTextEmailId.getText().toString().isEmpty()) {
                        Toast.makeText(getActivity(), "Email Id : Required field", Toast.LENGTH_SHORT).show();
                    } else {
                        Security connection = new Security(getActivity());
                        Boolean isInternetPresent = connection.isConnectingToInternet();
                        // The request starts only when the device reports a connection; otherwise
                        // a toast is shown and nothing is sent.
                        if (isInternetPresent)
                            recoverPassword(editTextEmailId.getText().toString());
                        else
                            Toast.makeText(getActivity(), "Internet not available \n Please check your internet connection", Toast.LENGTH_LONG).show();

                    }

                }
            });

            return rootView;
        }

        /**
         * The address is sent under the form key "eMailId"; the pair is added before execute
         * because the worker thread reads the list.
         */
        private void recoverPassword(String emailId) {
            RecoverPasswordActivityTask recoverPasswordActivityTask = new RecoverPasswordActivityTask();
            recoverPasswordActivityTask.addValue("eMailId", emailId);

            recoverPasswordActivityTask.execute();
        }

        /**
         * Each submit builds a new task, since an AsyncTask instance can be executed only once.
         */
        class RecoverPasswordActivityTask extends AsyncTask<String, Void, RecoverPasswordModel> {

            ProgressDialog dialog;
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog = new ProgressDialog(getActivity());
                // Non-cancelable, so the spinner stays up until the reply is handled.
                dialog.setCancelable(false);
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.setMessage("Please wait...");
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
            protected RecoverPasswordModel doInBackground(String... params) {
                String url = "https://app.jobs-service.example/Service1.asmx/".concat("forgotPass");

                // Blocking POST on the worker thread; the task's String varargs are unused.
                String jsonResponse = ExecuteHttpRequest.executePostMethod(url, pairs);

                // Logs the raw reply at debug level before parsing.
                Log.d("KK_forgotPass:", ":" + jsonResponse);

                Gson gson = new Gson();
                RecoverPasswordModel recoverPasswordModel;
                // Malformed JSON becomes null rather than an exception, so every use in
                // onPostExecute checks for null first.
                try {
                    recoverPasswordModel = gson.fromJson(jsonResponse, RecoverPasswordModel.class);
                } catch (JsonSyntaxException e) {
                    recoverPasswordModel = null;
                }
                return recoverPasswordModel;
            }

            @Override
            protected void onPostExecute(RecoverPasswordModel response) {
                super.onPostExecute(response);
                // A cancelled task skips every UI update, including dismissing the dialog.
                if (!isCancelled()) {
                    dialog.dismiss();

                    // Logs the success message whenever a reply was parsed, whatever its status.
                    if (response != null)
                        Log.d("success message ",response.getResponseString().getSuccessMsg().toString());

                    // Success requires the status string to equal "true" exactly.
                    if (response != null && response.getResponseString().getStatus().equals("true")) {

                        // finish only schedules the close, so getActivity still returns the
                        // activity for the toast below and the message still appears.
                        getActivity().finish();

                        Toast.makeText(getActivity(), response.getResponseString().getSuccessMsg().toString(), Toast.LENGTH_LONG).show();
                    } else if (response != null) {
                        Toast.makeText(getActivity(), response.getErrorMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }
}
