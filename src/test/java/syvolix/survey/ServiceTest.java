package syvolix.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import jobservice.StandInService;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import syvolix.survey.Networking.AppState;
import syvolix.survey.Networking.Constant;
import syvolix.survey.Networking.ExecuteHttpRequest;
import syvolix.survey.Networking.SessionManager;

/**
 * Runs each test against a fresh stand-in service on a free loopback port, which the app reaches
 * through the setting that ExecuteHttpRequest reads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceTest {

    protected StandInService service;
    protected final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startService() throws Exception {
        service = new StandInService(0, "stubs/jobs.json");
        System.setProperty(ExecuteHttpRequest.SERVICE_HOST_PROPERTY, service.getHost());
        AppState.getInstance().setSearchResults(null);
    }

    @After
    public void stopService() {
        System.clearProperty(ExecuteHttpRequest.SERVICE_HOST_PROPERTY);
        service.stop();
    }

    /** Posts to the service the way the app does and returns the answer as JSON. */
    protected static JsonObject post(String method, String... fields) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        for (int i = 0; i < fields.length; i += 2) {
            pairs.add(new BasicNameValuePair(fields[i], fields[i + 1]));
        }
        return JsonParser.parseString(ExecuteHttpRequest.executePostMethod(Constant.END_URL + method, pairs)).getAsJsonObject();
    }

    /** Signs a user up with the service, with the password "secret". */
    protected static void register(String email) {
        post("signUp", "fname", "Asha", "lname", "Rao", "email", email, "password", "secret",
                "contactno", "5550100", "nationality", "Indian", "gender", "");
    }

    /** Signs a user up with the service and stores the session as the sign-in screen does. */
    protected String signIn(String email) {
        register(email);
        String id = post("Login", "Uname", email, "Upass", "secret").getAsJsonObject("responseString")
                .getAsJsonObject("userData").get("id").getAsString();
        new SessionManager(context).createLoginSession("Asha Rao", email, "", id);
        AppState.getInstance().setUserEmailId(email);
        return id;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Waits until the latest toast says text. */
    protected static void awaitToast(final String text) throws Exception {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until activity starts another activity, and returns its intent. */
    protected static Intent awaitStarted(Activity activity) throws Exception {
        final ShadowActivity shadow = shadowOf(activity);
        await(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    /** Asserts that intent opens the given screen, and opens it. */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens screen and waits until its listView shows the list that the service sent. */
    protected static <T extends Activity> T openAndAwaitList(Class<T> screen) throws Exception {
        T activity = Robolectric.buildActivity(screen).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        await(() -> list.getAdapter() != null);
        return activity;
    }

    /** Lets the main looper run until done holds, for ten seconds at most. */
    protected static void await(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            if (done.call()) {
                return;
            }
        }
        fail("timed out");
    }
}
