/*
 * Tests the main screen's drawer and top jobs list, the top jobs, detail and about screens,
 * applying for a job, and logout. Each runs against the test service from ServiceTest after
 * signing in. Lists filled over the network are opened with openAndAwaitList. Started screens are
 * opened from the intent Robolectric recorded, so a test follows the same path a tap would. Some
 * checks post to the service directly to see what the app stored.
 */
package syvolix.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import syvolix.survey.Networking.AppState;
import syvolix.survey.Networking.Constant;
import syvolix.survey.Networking.SessionManager;
import syvolix.survey.activity.AboutActivity;
import syvolix.survey.activity.AppliedJobActivity;
import syvolix.survey.activity.GetTopJobActivity;
import syvolix.survey.activity.SearchDetailActivity;
import syvolix.survey.activity.SearchWidgetActivity;
import syvolix.survey.activity.UserAuthenticationActivity;

public class MainScreenTest extends ServiceTest {

    /**
     * performItemClick needs a row view, so one is built fresh from the adapter; the position
     * doubles as the row id.
     */
    private static void tapRow(Activity activity, int listId, int position) {
        ListView rows = (ListView) activity.findViewById(listId);
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
    }

    @Test
    public void drawerShowsTheUserAndRoutesItsRows() throws Exception {
        signIn("asha@example.com");
        MainActivity activity = openAndAwaitList(MainActivity.class);
        assertNotNull(activity.getSupportActionBar());
        assertEquals("Job Portal", ((Toolbar) activity.findViewById(R.id.toolbar_actionbar)).getTitle());
        assertEquals("Asha Rao", text(activity.findViewById(R.id.fragment_drawer), R.id.textViewName));
        assertEquals("asha@example.com", text(activity.findViewById(R.id.fragment_drawer), R.id.textViewEmail));
        // The avatar must be a real bitmap, not just an empty ImageView.
        assertNotNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageViewAvatar)).getDrawable()).getBitmap());

        ListView rows = (ListView) activity.findViewById(R.id.drawerList);
        String[] titles = {"Top Jobs", "Search Jobs", "Applied Jobs", "About", "Logout"};
        int[] icons = {R.drawable.kkhome, R.drawable.kksidebarsearch, R.drawable.kksidebarvisa, R.drawable.kkinfo, R.drawable.logout};
        assertEquals(titles.length, rows.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            assertEquals(titles[i], text(row, R.id.textViewTitle));
            // Each row's icon is checked by the drawable resource its background was created from.
            assertEquals(icons[i], shadowOf(row.findViewById(R.id.imageViewItem).getBackground()).getCreatedFromResId());
        }

        // Index 0 is a placeholder so that screens[i] matches row i. Row 0 is not tapped, and row
        // 4 is tested in logoutClearsTheSessionAndOpensSignIn.
        Class<?>[] screens = {null, SearchWidgetActivity.class, AppliedJobActivity.class, AboutActivity.class};
        for (int i = 1; i < screens.length; i++) {
            tapRow(activity, R.id.drawerList, i);
            // getNextStartedActivity removes the intent it returns, so each tap is checked against
            // its own started screen.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        // The toolbar's search action opens the same screen as the Search Jobs row.
        shadowOf(activity).clickMenuItem(R.id.action_search);
        assertEquals(SearchWidgetActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesAnOpenDrawerFirst() throws Exception {
        signIn("asha@example.com");
        MainActivity activity = openAndAwaitList(MainActivity.class);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer);
        // Opened without animation, so the drawer is fully open at once.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        activity.onBackPressed();
        // 60 steps of 16 ms give the closing animation about 960 ms, enough for it to settle.
        for (int frame = 0; frame < 60; frame++) {
            // Robolectric draws no frames: step the drawer's closing animation as frames would.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back press only closes the drawer; the second, with the drawer closed,
        // finishes the activity.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void topJobsListTheServicesJobsAndOpenTheirDetail() throws Exception {
        signIn("asha@example.com");
        MainActivity activity = openAndAwaitList(MainActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.listView);
        ListAdapter jobs = list.getAdapter();
        // The service offers five top jobs; row 2 is the third.
        assertEquals(5, jobs.getCount());
        View row = jobs.getView(2, null, list);
        assertEquals("Staff Nurse", text(row, R.id.textViewJobTitle));
        assertEquals("Al Noor Hospital", text(row, R.id.textViewCompanyName));
        row.findViewById(R.id.viewJD).performClick();
        // The detail screen opens from the intent started by the row's view icon, so its fields
        // come from the job at that row.
        SearchDetailActivity detail = open(SearchDetailActivity.class, shadowOf(activity).getNextStartedActivity());
        assertEquals("Staff Nurse", text(detail.getWindow().getDecorView(), R.id.textViewJobTitle));
        assertEquals("Al Noor Hospital", text(detail.getWindow().getDecorView(), R.id.textViewCompanyName));
    }

    @Test
    public void topJobsWithoutConnectionShowTheToastAndNoList() throws Exception {
        signIn("asha@example.com");
        // With no active network, Security.isConnectingToInternet answers false.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Built directly, since no list load is expected to finish.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Internet not available \n Please check your internet connection", ShadowToast.getTextOfLatestToast());
        // Having no adapter at all, rather than an empty one, shows the list was never filled.
        assertNull(((ListView) activity.findViewById(R.id.listView)).getAdapter());
    }

    @Test
    public void topJobsScreenOpensTheTappedRowsDetail() throws Exception {
        signIn("asha@example.com");
        GetTopJobActivity activity = openAndAwaitList(GetTopJobActivity.class);
        // This screen opens the detail from a tap on the whole row, not from an icon.
        tapRow(activity, R.id.listView, 2);
        SearchDetailActivity detail = open(SearchDetailActivity.class, shadowOf(activity).getNextStartedActivity());
        assertEquals("Staff Nurse", text(detail.getWindow().getDecorView(), R.id.textViewJobTitle));
    }

    @Test
    public void topJobsScreenWithTheServiceDownShowsTheErrorAndAnEmptyList() throws Exception {
        signIn("asha@example.com");
        // With the service stopped, ExecuteHttpRequest.executePostMethod returns null for the
        // request.
        service.stop();
        GetTopJobActivity activity = openAndAwaitList(GetTopJobActivity.class);
        assertEquals(Constant.KEY_SERVER_ERROR, ShadowToast.getTextOfLatestToast());
        // Unlike the no-connection case, the list gets an adapter, which holds no rows.
        assertEquals(0, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());
    }

    /** Opens the detail of top job 1 and applies with the passport number. */
    private SearchDetailActivity applyForJob1(String passport) throws Exception {
        // Position 1 indexes AppState's search results, so a caller must load the top jobs first;
        // here it is job 102.
        SearchDetailActivity detail = open(SearchDetailActivity.class, new Intent(context, SearchDetailActivity.class).putExtra("position", 1));
        type(detail, R.id.editTextPassport, passport);
        click(detail, R.id.buttonApply);
        return detail;
    }

    @Test
    public void applyingRecordsTheApplicationAndHidesApplyAfterwards() throws Exception {
        String userId = signIn("asha@example.com");
        openAndAwaitList(MainActivity.class);
        SearchDetailActivity detail = applyForJob1("P1234567");
        awaitToast("You have applied for this job successfully");
        assertTrue(detail.isFinishing());
        // The service now lists job 102 as the user's first applied job.
        assertEquals("102", post("getAppliedJob", "userId", userId).getAsJsonObject("responseString")
                .getAsJsonArray("topJobs").get(0).getAsJsonObject().get("jobId").getAsString());

        // Reloading the top jobs refreshes AppState, so job 102 now reports that it was applied
        // for.
        openAndAwaitList(MainActivity.class);
        assertEquals("Yes", AppState.getInstance().getSearchResults().get(1).getIsAlreadyApplied());
        detail = open(SearchDetailActivity.class, new Intent(context, SearchDetailActivity.class).putExtra("position", 1));
        assertEquals("You have already applied for this job", ShadowToast.getTextOfLatestToast());
        // Both views are hidden with INVISIBLE, not GONE, so they keep their space in the layout.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.buttonApply).getVisibility());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.editTextPassport).getVisibility());
    }

    @Test
    public void applyingWithoutPassportNumberShowsItsToast() throws Exception {
        signIn("asha@example.com");
        openAndAwaitList(MainActivity.class);
        SearchDetailActivity detail = applyForJob1("");
        // The check happens on the click itself: the toast is read without waiting, and the screen
        // stays open.
        assertEquals("Passport Number : Required field", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void aboutShowsTheAboutPage() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The about fragment's view is the container's first child, a TextView that holds the
        // about text.
        TextView about = (TextView) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
        assertEquals(context.getString(R.string.about_text), about.getText().toString());
    }

    @Test
    public void logoutClearsTheSessionAndOpensSignIn() throws Exception {
        signIn("asha@example.com");
        MainActivity activity = openAndAwaitList(MainActivity.class);
        // Row 4 is Logout in the drawer's menu order.
        tapRow(activity, R.id.drawerList, 4);
        assertFalse(new SessionManager(context).isLoggedIn());
        assertTrue(activity.isFinishing());
        assertEquals(UserAuthenticationActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("You are successfully logout", ShadowToast.getTextOfLatestToast());
    }
}
