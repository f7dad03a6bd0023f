/*
 * Drives the sign in, sign up and password recovery screens through Robolectric against the test
 * service from ServiceTest. Each screen helper builds or opens its screen, fills the fields and
 * presses the button. It then returns the activity, so a test can wait for the toast and check
 * whether the screen finished. Tests that sign in register the account first, and some confirm the
 * outcome by posting to the service directly.
 */
package syvolix.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import syvolix.survey.Networking.ExecuteHttpRequest;
import syvolix.survey.Networking.SessionManager;
import syvolix.survey.activity.ForgotPasswordActivity;
import syvolix.survey.activity.UserAuthenticationActivity;
import syvolix.survey.activity.UserRegistration;

public class AccountTest extends ServiceTest {

    private Activity signInScreen(String email, String password) {
        Activity activity = Robolectric.buildActivity(UserAuthenticationActivity.class).setup().get();
        type(activity, R.id.editTextEmail, email);
        type(activity, R.id.editTextPassword, password);
        // Only starts the request; callers wait for its toast or started activity themselves.
        click(activity, R.id.buttonLogin);
        return activity;
    }

    @Test
    public void signInStoresTheSessionAndOpensMain() throws Exception {
        register("asha@example.com");
        Activity activity = signInScreen("asha@example.com", "secret");
        // Sign in succeeds only if it starts the main screen; this opens the main screen from that
        // intent.
        open(MainActivity.class, awaitStarted(activity));
        SessionManager session = new SessionManager(context);
        assertTrue(session.isLoggedIn());
        assertEquals("Asha Rao", session.getName());
        assertEquals("asha@example.com", session.getEamilId());
        // The session keeps the id the service gave to the one registered user.
        assertEquals("1", session.getUserId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signInRefusalsShowTheirMessage() throws Exception {
        register("asha@example.com");
        Activity activity = signInScreen("asha@example.com", "wrong");
        awaitToast("Invalid email id or password");
        assertFalse(new SessionManager(context).isLoggedIn());
        // A refused sign in leaves the screen open for another try.
        assertFalse(activity.isFinishing());

        signInScreen("", "secret");
        awaitToast("Email Id : Required field");
    }

    @Test
    public void signInSurvivesAnErrorPageInPlaceOfJson() throws Exception {
        register("asha@example.com");
        // Nothing serves this path, so the server answers with its HTML "404 Not Found" page.
        System.setProperty(ExecuteHttpRequest.SERVICE_HOST_PROPERTY, service.getHost() + "/moved");
        Activity activity = signInScreen("asha@example.com", "secret");
        // The progress dialog closing means the answer was handled. The unparsable page must leave
        // no session and keep the screen open.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(new SessionManager(context).isLoggedIn());
        assertFalse(activity.isFinishing());
    }

    private Activity signUpScreen(String email) throws Exception {
        Activity signIn = Robolectric.buildActivity(UserAuthenticationActivity.class).setup().get();
        // Reaches sign up through its link on the sign in screen, as a user would.
        click(signIn, R.id.textViewSignUp);
        Activity activity = open(UserRegistration.class, awaitStarted(signIn));
        type(activity, R.id.editTextFirstName, "Ravi");
        type(activity, R.id.editTextLastName, "Kumar");
        type(activity, R.id.editTextEmail, email);
        type(activity, R.id.editTextPassword, "pass1");
        type(activity, R.id.editTextNationality, "Indian");
        type(activity, R.id.editTextContact, "5550101");
        click(activity, R.id.buttonSignUp);
        return activity;
    }

    @Test
    public void signUpRegistersTheUserAndCloses() throws Exception {
        Activity activity = signUpScreen("ravi@example.com");
        awaitToast("You are registered successfully. Please sign in");
        assertTrue(activity.isFinishing());
        // Logging in directly shows that the service stored the first and last names joined by one
        // space.
        assertEquals("Ravi Kumar", post("Login", "Uname", "ravi@example.com", "Upass", "pass1")
                .getAsJsonObject("responseString").getAsJsonObject("userData").get("name").getAsString());

        activity = signUpScreen("ravi@example.com");
        awaitToast("This email id is already registered");
        // The duplicate email is refused and the form stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void signUpRefusesAMalformedEmail() throws Exception {
        signUpScreen("ravi@example");
        awaitToast("Please enter valid email id");
        // A status of "false" from Login shows the address was never registered.
        assertEquals("false", post("Login", "Uname", "ravi@example", "Upass", "pass1")
                .getAsJsonObject("responseString").get("status").getAsString());
    }

    private Activity recoverScreen(String email) throws Exception {
        Activity signIn = Robolectric.buildActivity(UserAuthenticationActivity.class).setup().get();
        // Recovery is reached through the sign in screen's forgot password link.
        click(signIn, R.id.textViewForgotPassword);
        Activity activity = open(ForgotPasswordActivity.class, awaitStarted(signIn));
        type(activity, R.id.editTextEmailId, email);
        click(activity, R.id.buttonSubmit);
        return activity;
    }

    @Test
    public void recoverPasswordForARegisteredEmailCloses() throws Exception {
        register("asha@example.com");
        Activity activity = recoverScreen("asha@example.com");
        awaitToast("Your password has been sent to asha@example.com");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recoverPasswordRefusesAnUnknownOrEmptyEmail() throws Exception {
        Activity activity = recoverScreen("nobody@example.com");
        awaitToast("This email id is not registered");
        // An unknown address keeps the screen open; an empty one is refused with the required
        // field toast.
        assertFalse(activity.isFinishing());

        recoverScreen("");
        awaitToast("Email Id : Required field");
    }
}
