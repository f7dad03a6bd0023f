/*
 * Signs a user in. The form checks that email and password are filled and that a connection is
 * available, then an AsyncTask posts them as Uname and Upass to the Login service. On a reply
 * whose status is "true", it creates a login session from the returned name and id plus the email
 * kept in AppState, clears the fields and replaces itself with MainActivity. Links on the form
 * lead to the forgot-password and registration screens.
 */
package syvolix.survey.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import syvolix.survey.MainActivity;
import syvolix.survey.Networking.AppState;
import syvolix.survey.Networking.ExecuteHttpRequest;
import syvolix.survey.Networking.Security;
import syvolix.survey.Networking.SessionManager;
import syvolix.survey.R;
import syvolix.survey.model.AuthenticateUserModel;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class UserAuthenticationActivity extends ActionBarActivity {

    private EditText editTextEmail;
    private EditText editTextPassword;
    private Button buttonLogin;
    private TextView textViewForgotPassword;
    private TextView textViewSignUp;
    /**
     * Created only after a successful login, in onPostExecute.
     */
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_authentication);
        configureView();
    }

    private void configureView() {
        editTextEmail = (EditText) findViewById(R.id.editTextEmail);
        editTextPassword = (EditText) findViewById(R.id.editTextPassword);
        buttonLogin = (Button) findViewById(R.id.buttonLogin);
        textViewForgotPassword = (TextView) findViewById(R.id.textViewForgotPassword);
        textViewSignUp = (TextView) findViewById(R.id.textViewSignUp);

        textViewForgotPassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserAuthenticationActivity.this,ForgotPasswordActivity.class));
            }
        });
        textViewSignUp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserAuthenticationActivity.this,UserRegistration.class));
            }
        });
        // Login proceeds only when both fields pass isValidated and a connection is reported;
        // otherwise a toast explains why and nothing is sent.
        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidated()) {
                    Security connection = new Security(getApplicationContext());
                    Boolean isInternetPresent = connection.isConnectingToInternet();
                    if(isInternetPresent)
                        authenticateUser(editTextEmail.getText().toString(), editTextPassword.getText().toString());
                    else
                        Toast.makeText(UserAuthenticationActivity.this, "Internet not available \n Please check your internet connection",Toast.LENGTH_LONG).show();
                }
            }

            // The email is saved in AppState before the request. onPostExecute reads it back from
            // there to build the session, taking only the name and id from the reply.
            private void authenticateUser(String emailId, String password) {
                AppState.getInstance().setUserEmailId(emailId);
                AuthenticateUserTask authenticateUserTask = new AuthenticateUserTask();
                authenticateUserTask.addValue("Uname", emailId);
                authenticateUserTask.addValue("Upass", password);
                authenticateUserTask.execute();


            }
        });

    }


    /**
     * Checks email first, then password, and toasts only the first empty field; returns true when
     * both are non-empty. The email format is not checked here.
     */
    private boolean isValidated() {
        boolean result = false;
        if (editTextEmail.getText().toString().isEmpty()) {
            Toast.makeText(UserAuthenticationActivity.this, "Email Id : Required field",
                    Toast.LENGTH_LONG).show();
        } else if (editTextPassword.getText().toString().isEmpty()) {
            Toast.makeText(UserAuthenticationActivity.this, "Password : Required field",
                    Toast.LENGTH_LONG).show();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Returns true without adding any items to the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * The settings id is consumed without any action; other items use the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts the queued credentials to the Login endpoint off the UI thread. The String varargs are
     * unused, so every addValue call must come before execute().
     */
    class AuthenticateUserTask extends AsyncTask<String, Void, AuthenticateUserModel> {
        ProgressDialog dialog;
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(UserAuthenticationActivity.this);
            dialog.setCancelable(false);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("Signing In please wait...");
            dialog.show();
        }

        /**
         * Appends the key and value as an anonymous NameValuePair; a duplicate key is sent twice.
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
        protected AuthenticateUserModel doInBackground(String... params) {
            String url = "https://app.portal.example/Service1.asmx/".concat("Login");
            String jsonResponse = ExecuteHttpRequest.executePostMethod(url, pairs);
            Log.d("response :", ":" + jsonResponse);
            Gson gson = new Gson();
            AuthenticateUserModel authenticateUserModel;
            try {
                // Malformed JSON yields null rather than an exception, and onPostExecute treats
                // null as no result.
                authenticateUserModel = gson.fromJson(jsonResponse, AuthenticateUserModel.class);
            } catch (JsonSyntaxException e) {
                authenticateUserModel = null;
            }
            return authenticateUserModel;
        }

        @Override
        protected void onPostExecute(AuthenticateUserModel response) {
            super.onPostExecute(response);
            if (!isCancelled()) {
                dialog.dismiss();
                // Success requires status "true". The session is created before MainActivity
                // starts, and finish() removes the login screen so Back does not return to it.
                if (response != null && response.getResponseString().getStatus().equals("true")) {
                    session = new SessionManager(getApplicationContext());
                    session.createLoginSession(response.getResponseString().getUserData().getName(), AppState.getInstance().getUserEmailId(), "", response.getResponseString().getUserData().getId());
                    resetFields();
                      startActivity(new Intent(UserAuthenticationActivity.this,MainActivity.class));
                    finish();

                }
                else if (response != null) {
                    // Any status other than "true" shows the server's error message; a null
                    // response only dismisses the dialog, with no message.
                    Toast.makeText(UserAuthenticationActivity.this, response.getErrorMsg().toString(),
                            Toast.LENGTH_LONG).show();
                }
            }
        }

    }

    /**
     * Clears both inputs so the entered password is not left in the form.
     */
    private void resetFields() {
        editTextEmail.setText("");
        editTextPassword.setText("");
    }
}
