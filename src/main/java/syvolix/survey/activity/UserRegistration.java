/*
 * Registers a new account. The sign-up form checks six fields in order, including an email format
 * test, and, when a connection is available, posts them with an empty gender to the signUp service
 * from an AsyncTask. A reply with status "true" closes the screen and shows the server's success
 * message; any other parsed reply shows its error message. The header's back button simply closes
 * the screen.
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

import syvolix.survey.Networking.ExecuteHttpRequest;
import syvolix.survey.Networking.Security;
import syvolix.survey.R;
import syvolix.survey.model.RegisterModel;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;

public class UserRegistration extends ActionBarActivity {

    private ImageButton backButton;
    private TextView headerTitle;
    private EditText editTextFirstName;
    private EditText editTextLastName;
    private EditText editTextEmail;
    private EditText editTextPassword;
    private EditText editTextNationality;
    private EditText editTextContact;
    private Button buttonSignUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_registration);
        backButton = (ImageButton)findViewById(R.id.backButton);
        headerTitle = (TextView)findViewById(R.id.headerTitle);
        headerTitle.setText("Sign Up");
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editTextFirstName = (EditText)findViewById(R.id.editTextFirstName);
        editTextLastName = (EditText)findViewById(R.id.editTextLastName);
        editTextEmail = (EditText)findViewById(R.id.editTextEmail);
        editTextPassword = (EditText)findViewById(R.id.editTextPassword);
        editTextNationality = (EditText)findViewById(R.id.editTextNationality);
        editTextContact = (EditText)findViewById(R.id.editTextContact);
        buttonSignUp =(Button)findViewById(R.id.buttonSignUp);
        // Sign-up runs only when validated() passes and a connection is reported; otherwise a
        // toast says why.
        buttonSignUp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (validated()) {
                    Security connection = new Security(getApplicationContext());
                    Boolean isInternetPresent = connection.isConnectingToInternet();
                    if(isInternetPresent)
                        registerUser(editTextFirstName.getText().toString(),editTextLastName.getText().toString(),editTextEmail.getText().toString(),editTextPassword.getText().toString(),editTextContact.getText().toString(),editTextNationality.getText().toString());
                    else
                        Toast.makeText(UserRegistration.this, "Internet not available \n Please check your internet connection",Toast.LENGTH_LONG).show();
                }
            }

            // Queues each field under the server's parameter names before execute(); gender is
            // always sent as an empty string.
            private void registerUser(String firstName, String lastName,String email, String password, String contact,
                                      String nationality) {
                RegisterUserTask registerUserTask = new RegisterUserTask();
                registerUserTask.addValue("fname",firstName);
                registerUserTask.addValue("lname", lastName);
                registerUserTask.addValue("email", email);
                registerUserTask.addValue("password", password);
                registerUserTask.addValue("contactno", contact);
                registerUserTask.addValue("nationality", nationality);
                registerUserTask.addValue("gender","");
                registerUserTask.execute();
            }

            // Checks the fields top to bottom and toasts only the first problem: first name, last
            // name, email (empty, then format via emailValidator), password, contact and
            // nationality. Returns true only when every check passes; password and contact get no
            // length or digit checks.
            private boolean validated() {
                boolean result = false;
                if (editTextFirstName.getText().toString().isEmpty()) {
                    Toast.makeText(UserRegistration.this, "First Name : Required field",
                            Toast.LENGTH_SHORT).show();
                } else if (editTextLastName.getText().toString().isEmpty()) {
                    Toast.makeText(UserRegistration.this, "Last Name : Required field",
                            Toast.LENGTH_SHORT).show();
                } else if (editTextEmail.getText().toString().isEmpty()) {
                    Toast.makeText(UserRegistration.this, "Email : Required field",
                            Toast.LENGTH_SHORT).show();
                }else if (emailValidator(editTextEmail.getText().toString())==false) {
                    Toast.makeText(UserRegistration.this, "Please enter valid email id",
                            Toast.LENGTH_SHORT).show();
                }else if (editTextPassword.getText().toString().isEmpty()) {
                    Toast.makeText(UserRegistration.this, "Password: Required field",
                            Toast.LENGTH_SHORT).show();

                } else if (editTextContact.getText().toString().isEmpty()) {
                    Toast.makeText(UserRegistration.this, "Contact Number : Required field",
                            Toast.LENGTH_SHORT).show();
                } else if (editTextNationality.getText().toString().isEmpty()) {
                    Toast.makeText(UserRegistration.this, "Nationality: Required field",
                            Toast.LENGTH_SHORT).show();
                } else {
                    result = true;
                }

                return result;
            }
        });
    }

    public boolean emailValidator(String email)
    {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN =   "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        // The pattern is compiled on every call, and matches() requires the whole string to fit,
        // not just a substring.
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();

    }

    /**
     * Returns true without adding any items to the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * The settings id is consumed with no action; other items use the default handling.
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
     * Posts the queued fields to the signUp endpoint off the UI thread. The String varargs are
     * unused, so every addValue call must come before execute().
     */
    class RegisterUserTask extends AsyncTask<String, Void, RegisterModel> {
        ProgressDialog dialog;
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable dialog stays until onPostExecute dismisses it, which blocks a
            // second submit in the meantime.
            dialog = new ProgressDialog(UserRegistration.this);
            dialog.setCancelable(false);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("Please wait...");
            dialog.show();
        }

        /**
         * Appends the key and value as an anonymous NameValuePair; a duplicate key is kept as a
         * second entry.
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
        protected RegisterModel doInBackground(String... params) {
            String url = "https://app.portal.example/Service1.asmx/".concat("signUp");
            String jsonResponse = ExecuteHttpRequest.executePostMethod(url, pairs);
            Log.d("response :", ":" + jsonResponse);
            Gson gson = new Gson();
            RegisterModel registerModel;
            try {
                // Malformed JSON becomes null rather than an exception, so onPostExecute skips
                // messaging for it.
                registerModel = gson.fromJson(jsonResponse, RegisterModel.class);
            } catch (JsonSyntaxException e) {
                registerModel = null;
            }
            return registerModel;
        }

        @Override
        protected void onPostExecute(RegisterModel response) {
            super.onPostExecute(response);
            if (!isCancelled()) {
                dialog.dismiss();
                // Status "true" means the account was created: the screen closes and the server's
                // success message is shown. Any other parsed status shows the error message, and a
                // null response only dismisses the dialog.
                if (response != null && response.getResponseString().getStatus().equals("true")) {
                    finish();
                    Toast.makeText(UserRegistration.this, response.getResponseString().getSuccessMsg().toString(),
                            Toast.LENGTH_LONG).show();
                }else if (response != null) {
                    Toast.makeText(UserRegistration.this, response.getErrorMsg().toString(),
                            Toast.LENGTH_LONG).show();
                }

            }
        }

    }
}
