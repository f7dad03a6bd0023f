/*
 * Tests the job search form, its result and detail screens, the applied jobs list, and the visa
 * and medical status screen against the test service from ServiceTest. search builds the form,
 * fills in keywords, location and salary range, and presses search. Tests then open the started
 * result screen or read the toast. Applications are made by posting applyJob to the service
 * directly, so the applied jobs screens are tested on their own.
 */
package syvolix.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import syvolix.survey.Networking.AppState;
import syvolix.survey.activity.AppliedJobActivity;
import syvolix.survey.activity.ResultActivity;
import syvolix.survey.activity.SearchDetailActivity;
import syvolix.survey.activity.SearchWidgetActivity;
import syvolix.survey.activity.VisaMedicalStatus;

public class SearchTest extends ServiceTest {

    private static SearchWidgetActivity search(String keywords, String location, int salary) {
        SearchWidgetActivity activity = Robolectric.buildActivity(SearchWidgetActivity.class).setup().get();
        // The form's keyword and location fields carry the ids editTextFirstName and
        // editTextLastName.
        type(activity, R.id.editTextFirstName, keywords);
        type(activity, R.id.editTextLastName, location);
        ((Spinner) activity.findViewById(R.id.spinnerSalary)).setSelection(salary);
        click(activity, R.id.buttonSearch);
        return activity;
    }

    @Test
    public void searchOpensTheMatchingJobsAndTheirDetail() throws Exception {
        signIn("asha@example.com");
        // "10001-25000": of the two developer jobs in Dubai only the one paying 18000 is in range.
        ResultActivity results = open(ResultActivity.class, awaitStarted(search("developer", "DUBAI", 2)));
        ListView list = (ListView) results.findViewById(R.id.listView);
        ListAdapter jobs = list.getAdapter();
        assertEquals(1, jobs.getCount());
        View row = jobs.getView(0, null, list);
        assertEquals("Android Developer", text(row, R.id.textViewJobTitle));
        row.findViewById(R.id.viewJD).performClick();
        // The detail opens from the intent started by the row's view icon.
        SearchDetailActivity detail = open(SearchDetailActivity.class, shadowOf(results).getNextStartedActivity());
        assertEquals("Gulf Soft Solutions", text(detail.getWindow().getDecorView(), R.id.textViewCompanyName));

        // The first spinner item sends no salary range: both developer jobs in Dubai match.
        open(ResultActivity.class, awaitStarted(search("developer", "Dubai", 0)));
        // Checked directly on AppState, which holds the list the result screen shows.
        assertEquals(2, AppState.getInstance().getSearchResults().size());
    }

    @Test
    public void searchRefusalsShowTheirMessage() throws Exception {
        signIn("asha@example.com");
        Activity activity = search("developer", "", 0);
        // Missing keywords or location are refused on the click itself, so the toast is read
        // without waiting.
        assertEquals("Please enter Keywords and Location to search", ShadowToast.getTextOfLatestToast());
        search("", "Dubai", 0);
        assertEquals("Please enter Keywords and Location to search", ShadowToast.getTextOfLatestToast());

        activity = search("nurse", "Dubai", 0);
        awaitToast("No jobs found for your search");
        // When nothing matches, the form stays open and no result screen is started.
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void searchMenuItemOpensAppliedJobs() {
        SearchWidgetActivity activity = Robolectric.buildActivity(SearchWidgetActivity.class).setup().get();
        // clickMenuItem returns true only if the activity handled the item.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
        assertEquals(AppliedJobActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appliedJobsListTheApplicationsWithTheirVisaMedicalButton() throws Exception {
        String userId = signIn("asha@example.com");
        // Applies for job 103 through the service rather than the form, so only the applied list
        // is under test.
        post("applyJob", "userId", userId, "jobId", "103", "passPortNo", "P1234567");
        AppliedJobActivity applied = openAndAwaitList(AppliedJobActivity.class);
        ListView list = (ListView) applied.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Staff Nurse", text(row, R.id.textViewJobTitle));
        row.findViewById(R.id.buttonVisaMedical).performClick();
        // The visa and medical button passes the row index, 0, as the "position" extra.
        assertEquals(0, open(VisaMedicalStatus.class, shadowOf(applied).getNextStartedActivity()).getIntent().getIntExtra("position", -1));
    }

    @Test
    public void appliedJobsWithNoneShowTheMessageOverAnEmptyList() throws Exception {
        signIn("asha@example.com");
        ListView list = (ListView) openAndAwaitList(AppliedJobActivity.class).findViewById(R.id.listView);
        assertEquals("You have not applied for any job yet", ShadowToast.getTextOfLatestToast());
        // The message comes with an empty list, not with a missing adapter.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void visaMedicalStatusShowsTheApplication() throws Exception {
        String userId = signIn("asha@example.com");
        post("applyJob", "userId", userId, "jobId", "105", "passPortNo", "P1234567");
        // There are two applications, so the button on row 1 must pick the matching one, not the
        // first.
        post("applyJob", "userId", userId, "jobId", "102", "passPortNo", "P1234567");
        AppliedJobActivity applied = openAndAwaitList(AppliedJobActivity.class);
        ListView list = (ListView) applied.findViewById(R.id.listView);
        list.getAdapter().getView(1, null, list).findViewById(R.id.buttonVisaMedical).performClick();
        View status = open(VisaMedicalStatus.class, shadowOf(applied).getNextStartedActivity()).getWindow().getDecorView();
        assertEquals("Site Engineer", text(status, R.id.textViewJobTitle));
        assertEquals("Desert Build Co", text(status, R.id.textViewCompanyName));
        assertEquals("Abu Dhabi", text(status, R.id.textViewLocation));
        assertEquals("3-5 years", text(status, R.id.textViewExperience));
        assertEquals("30000", text(status, R.id.textViewSalary));
        // The service stamps the application with the current date, in LocalDate's yyyy-MM-dd text
        // form.
        assertEquals("Applied on : " + LocalDate.now(), text(status, R.id.textViewAppliedOn));
        assertEquals("Visa Status : Pending", text(status, R.id.textViewVisa));
        // A new application is pending for both visa and medical.
        assertEquals("Medical Status : Pending", text(status, R.id.textViewMedical));
    }
}
