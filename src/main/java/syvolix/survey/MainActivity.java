/*
 * Hosts the main screen: a toolbar, a navigation drawer and a container for the top-jobs list.
 * Drawer selections arrive by position in onNavigationDrawerItemSelected. Position 0 puts
 * PlaceholderFragment in the container, positions 1 to 3 start other activities, and position 4
 * ends the session. PlaceholderFragment checks connectivity, then runs GetTopJobActivityTask. The
 * task posts the stored user id to the getTopJobs endpoint off the UI thread, parses the reply
 * with Gson, and back on the UI thread fills the list and publishes the jobs through AppState. The
 * drawer fragment must be set up in onCreate before back presses or menu creation query it.
 */
package syvolix.survey;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import syvolix.survey.Networking.AppState;
import syvolix.survey.Networking.Constant;
import syvolix.survey.Networking.ExecuteHttpRequest;
import syvolix.survey.Networking.Security;
import syvolix.survey.Networking.SessionManager;
import syvolix.survey.activity.AboutActivity;
import syvolix.survey.activity.AppliedJobActivity;
import syvolix.survey.activity.SearchDetailActivity;
import syvolix.survey.activity.SearchWidgetActivity;
import syvolix.survey.adapter.JobSearchResultAdapter;
import syvolix.survey.model.JobSearchDataModel;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Implements NavigationDrawerCallbacks so that drawer selections can be routed here by row
 * position.
 */
public class MainActivity extends ActionBarActivity implements NavigationDrawerCallbacks {

    /**
     * Found in the layout by id; onBackPressed and onCreateOptionsMenu dereference it, so it must
     * be assigned in onCreate first.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;  
    private Toolbar mToolbar;  
    /**
     * Supplies the display name for the drawer header, and is replaced by a fresh instance just
     * before logout.
     */
    private SessionManager session;

    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.activity_main);  
  
        // The toolbar becomes the action bar and is also handed to the drawer setup below.
        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);  
        setSupportActionBar(mToolbar);  
        session=new SessionManager(getApplicationContext());

        // Uses the framework fragment manager because the drawer fragment is declared in the
        // layout, while the content fragments go through the support manager into the container.
        mNavigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager().findFragmentById(R.id.fragment_drawer);
        mNavigationDrawerFragment.setup(R.id.fragment_drawer, (DrawerLayout) findViewById(R.id.drawer), mToolbar); 
        // The header shows the session name ("NA" when none is stored), the email held in the
        // AppState singleton, and a bundled avatar image.
        mNavigationDrawerFragment.setUserData(session.getName(),AppState.getInstance().getUserEmailId(), BitmapFactory.decodeResource(getResources(), R.drawable.avatar)); 
        
    }  
  
    @Override  
    public void onNavigationDrawerItemSelected(int position) {  
    	// Positions map to drawer rows in order; values outside 0..4 match no case and do nothing.
    	FragmentManager fragmentManager = getSupportFragmentManager();
    	switch (position) {
		case 0 :
			// Replaces whatever fragment is in the container; the section number is position+1, so
			// position 0 gives section 1.
			fragmentManager.beginTransaction()
			.replace(R.id.container,PlaceholderFragment.newInstance(position+1)).commit();
			break;
		case 1:
			// Opens the same search screen as the toolbar's search action.
			startActivity(new Intent(this, SearchWidgetActivity.class));
			;break;
		case 2 :
			startActivity(new Intent(this, AppliedJobActivity.class));break;	
		case 3 :
			
			startActivity(new Intent(this, AboutActivity.class));break;
			// session management							
		case 4 :
			// logoutUser clears every stored preference and starts UserAuthenticationActivity from
			// the application context, which is why it adds FLAG_ACTIVITY_NEW_TASK: Android
			// requires it when starting an activity from a non-activity context.
			finish();	
				session = new SessionManager(getApplicationContext()); 
			session.logoutUser();		
			break;
			}
		
    }  
  
    //when menu drawer is open back button should close drawer  
    @Override  
    public void onBackPressed() {  
    	  
    	// Back closes an open drawer first; it leaves the activity only when the drawer is already
    	// closed.
    	if( mNavigationDrawerFragment.isDrawerOpen() ) mNavigationDrawerFragment.closeDrawer();  
        else super.onBackPressed();  
    }  
  
    @Override  
    public boolean onCreateOptionsMenu(Menu menu) {  
        // While the drawer is open, nothing is inflated here, so the toolbar lacks the search
        // action.
        if( ! mNavigationDrawerFragment.isDrawerOpen() ) {  
            // Inflate the menu; this adds items to the action bar if it is present.  
            getMenuInflater().inflate(R.menu.main, menu);  
  
            return true;  
        }  
  
        return super.onCreateOptionsMenu(menu);  
    }  
  
    @Override  
    public boolean onOptionsItemSelected(MenuItem item) {  
        // Handle action bar item clicks here. The action bar will  
        // automatically handle clicks on the Home/Up button, so long  
        // as you specify a parent activity in AndroidManifest.xml.  
        int id = item.getItemId();  
        if(id == R.id.action_search)
        {
        	startActivity(new Intent(this, SearchWidgetActivity.class));
        	return true;
        }
  
        return super.onOptionsItemSelected(item);  
    }  

    /**
     * Passes the tapped row index unchanged under the "position" extra; for example, the third row
     * gives 2.
     */
    public void viewButtonTappedAtPostion(int position) {
        Intent intent = new Intent(this, SearchDetailActivity.class);
        intent.putExtra("position", position);
        startActivity(intent);
    }
  
    /** 
     * A placeholder fragment containing a simple view. 
     */  
    public static class PlaceholderFragment extends Fragment {  
        /** 
         * The fragment argument representing the section number for a 
         * fragment. 
         */  
        private static final String ARG_SECTION_NUMBER = "section_number";  
  
        /**
         * Jobs currently shown: replaced on success, and emptied or created empty on failure so
         * the list drops rows from an earlier load.
         */
        private List<JobSearchDataModel.TopJob> data; 
        private ListView listView;
        private JobSearchResultAdapter searchResultAdapter;
        SessionManager session;
        
        /** 
         * Returns a new instance of this fragment for the given section 
         * number. 
         */  
        public static PlaceholderFragment newInstance(int sectionNumber) {  
            PlaceholderFragment fragment = new PlaceholderFragment();  
            Bundle args = new Bundle();  
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);  
            fragment.setArguments(args);  
            return fragment;  
        }  
  
        public PlaceholderFragment() {  
        }  
  
        @Override  
        public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        	
        	// Inflates with attachToRoot false because the fragment manager adds the returned view
        	// to the container itself.
        	View rootView = inflater.inflate(R.layout.activity_get_top_job, container,false);
        	configureView(rootView);
        	
        	
  
            return rootView;
          
        }

        /**
         * Called from every onCreateView, so each time the view is rebuilt a new request is sent.
         */
        private void configureView(View rootView) {
        	 session=new SessionManager(getActivity());
         	listView = (ListView)rootView.findViewById(R.id.listView);
        	Security connection 	=new Security(getActivity());
        	 // Without connectivity only a toast is shown, and the list is left without an
        	 // adapter.
        	 Boolean isInternetPresent = connection.isConnectingToInternet();
        	if(isInternetPresent){
       	// Sends the stored user id; when none is stored, SessionManager returns "NA" and that
       	// string is posted.
       	getTopJobs(session.getUserId());}
        	else
        {
        			Toast.makeText(getActivity(), "Internet not available \n Please check your internet connection", Toast.LENGTH_LONG).show();
		        	return;
		        }			
        }

		/**
		 * Builds a new task on each call because an AsyncTask instance can be executed only once.
		 */
		private void getTopJobs(String userId) {
			GetTopJobActivityTask getTopJobActivityTask = new GetTopJobActivityTask();
			// Parameters travel in the task's pairs list, so execute is called with no arguments.
			getTopJobActivityTask.addValue(Constant.KEY_userId, userId);
			getTopJobActivityTask.execute();
			
		}
        
        /**
         * An inner class, so onPostExecute can write the fragment's data, listView and adapter
         * fields directly.
         */
        class GetTopJobActivityTask extends AsyncTask<String, Void, JobSearchDataModel> {
    		/**
    		 * Created in onPreExecute on the UI thread and dismissed in onPostExecute.
    		 */
    		ProgressDialog dialog;
    		List<NameValuePair> pairs = new ArrayList<>();

    		@SuppressWarnings("deprecation")
    		@Override
    		protected void onPreExecute() {
    			super.onPreExecute();
    			
    			dialog = new ProgressDialog(getActivity());
    			// Not cancelable, so a back press cannot dismiss the spinner while the request
    			// runs.
    			dialog.setCancelable(false);
    			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    			dialog.setMessage(Constant.KEY_LOADING);
    			dialog.show();
    		}

    		/**
    		 * Wraps the key and value as an anonymous NameValuePair; pairs must be added before
    		 * execute, since doInBackground reads the list on the worker thread.
    		 */
    		public void addValue(final String key, final String value) {
    			pairs.add(new NameValuePair() {
    				public String getName() {
    					return key;
    				}

    				public String getValue() {
    					return value;
    				}
    			});
    		}

    		// automatically done on worker thread (separate from UI thread)
    		protected JobSearchDataModel doInBackground(String... args) {
    			
    			// The endpoint is the base URL followed by the method name getTopJobs.
    			String url = Constant.END_URL.concat(Constant.KK_getTopJobs);
    			// This is a blocking network call, so it stays inside doInBackground. Gson turns a
    			// null response into a null model, and so does the catch below an answer that is not
    			// JSON; onPostExecute treats a null model as a server error.
    			String jsonResponse = ExecuteHttpRequest.executePostMethod(url, pairs);
    			
    				Gson gson = new Gson();// getting response in DataModel Class
    				JobSearchDataModel jobSearchDataModel;
    				try {
    					jobSearchDataModel = gson.fromJson(jsonResponse, JobSearchDataModel.class);
    				} catch (JsonSyntaxException e) {
    					jobSearchDataModel = null;
    				}
    				return jobSearchDataModel;
    			}
    		

    		// can access UI thread here
    		protected void onPostExecute(JobSearchDataModel response) {
    			super.onPostExecute(response);
    			// A cancelled task skips all UI updates here.
    			if (!isCancelled()) {
			
    			dialog.dismiss();
    			
    			// Success needs a parsed model whose responseString status is the literal string
    			// "true"; any other status, or a null model, takes the error branch.
    			if(response!=null && response.getResponseString().getStatus().equals("true")){
    				
    				data = response.getResponseString().getTopJobs();

					// Stores this same list instance in AppState, so other screens see exactly
					// what the list shows; clearing data later in the error branch also empties
					// the shared list.
					AppState.getInstance().setSearchResults(data);

					searchResultAdapter = new JobSearchResultAdapter(getActivity(), data);
					if (searchResultAdapter != null) {
						listView.setAdapter(searchResultAdapter);
					} 
					}else{
    					// A parsed model supplies its own error message; a null model gets the
    					// generic server error text.
    					Toast.makeText(getActivity(), response != null ? response.getErrorMsg() : Constant.KEY_SERVER_ERROR, Toast.LENGTH_LONG).show();
						// Reuses the existing list when there is one, so the old adapter and
						// AppState both see it emptied; otherwise it starts an empty list.
						if (data != null) {
							data.clear();
						} else {
							data = new ArrayList<>();
						}
						// An adapter over the empty list clears any rows shown from an earlier
						// load.
						searchResultAdapter = new JobSearchResultAdapter(getActivity(), data);
						if (searchResultAdapter != null) {
							listView.setAdapter(searchResultAdapter);
						}
		   				return;
    				} 
    		}
			}   		
    	}
    }

    /**
     * Shows the placeholder_about layout without loading any data.
     */
    public static class PlaceholderFragmentAbout extends Fragment {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        private List<JobSearchDataModel.TopJob> data;
        private ListView listView;
        private JobSearchResultAdapter searchResultAdapter;
        SessionManager session;

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragmentAbout newInstance(int sectionNumber) {
            PlaceholderFragmentAbout fragment = new PlaceholderFragmentAbout();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        public PlaceholderFragmentAbout() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View rootView = inflater.inflate(R.layout.placeholder_about, container,false);




            return rootView;

        }


    }
}
