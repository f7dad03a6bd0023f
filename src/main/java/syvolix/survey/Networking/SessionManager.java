package syvolix.survey.Networking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import syvolix.survey.activity.UserAuthenticationActivity;

/**
 * Stores login state and profile fields in the "DiscountPref" preferences file. Every instance
 * reads and writes that same file.
 */
public class SessionManager {

    // Shared Preferences
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;


    // Shared preferences file name
    private static final String PREF_NAME = "DiscountPref";
    // All Shared Preferences Keys
    private static final String IS_LOGIN = "IsRegistered";
    // User name (make variable public to access from outside)
    public static final String KEY_NAME = "name";
    // Email address (make variable public to access from outside)
    public static final String KEY_EMAIL = "email";
    /**
     * These keys name values already stored on devices, so renaming them orphans existing
     * sessions.
     */
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_USER_ID = "userId";

    // Constructor
    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Create login session
     */
    public void createLoginSession(String name, String email, String mobile, String userId) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_NAME, name);
        editor.putString(KEY_EMAIL, email);
        editor.putString(KEY_MOBILE, mobile);
        editor.putString(KEY_USER_ID, userId);
        // commit writes synchronously before returning.
        editor.commit();

    }

    /**
     * Clear login session
     */
    public void logoutUser() {
        // Clearing all data from Shared Preferences
        editor.clear();
        // Clears every key in the file, not only the login keys.
        editor.commit();

        // After logout redirect user to UserAuthenticationActivity
        Intent i = new Intent(_context, UserAuthenticationActivity.class);
        // Closing all the Activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Add new Flag to start new Activity
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Staring Login Activity
        _context.startActivity(i);
        Toast.makeText(_context, "You are successfully logout", Toast.LENGTH_LONG).show();

    }

    /**
     * Quick check for login
     **/
    // Get Login State
    public boolean isLoggedIn() {
        // Returns false when nothing was stored or after logout has cleared the file.
        return pref.getBoolean(IS_LOGIN, false);
    }

    public String getEamilId() {
        // A missing value comes back as "NA", never null.
        return pref.getString(KEY_EMAIL, "NA");
    }

    public String getUserId() {
        // The user id also falls back to "NA", so a missing session still yields a non-null id.
        return pref.getString(KEY_USER_ID, "NA");
    }


    public String getName() {
        return pref.getString(KEY_NAME, "NA");
    }

    public String getMobile() {
        return pref.getString(KEY_MOBILE, "NA");
    }

    public void clearPref() {
        // Clearing all data from Shared Preferences
        editor.clear();
        editor.commit();
    }
}
