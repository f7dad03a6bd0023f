/*
 * Shows the search results held in the AppState singleton as a list and starts
 * SearchDetailActivity for a chosen row.
 */
package syvolix.survey.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import syvolix.survey.Networking.AppState;
import syvolix.survey.R;
import syvolix.survey.adapter.JobSearchResultAdapter;

/**
 * Lists the jobs that the last search put in AppState; a row's view icon opens its detail.
 */
public class ResultActivity extends ActionBarActivity {

    private ImageButton backButton;
    private TextView headerTitle;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_lalyout);
        backButton = (ImageButton) findViewById(R.id.backButton);
        headerTitle = (TextView) findViewById(R.id.headerTitle);
        headerTitle.setText("Search Results");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        listView = (ListView) findViewById(R.id.listView);
        // The adapter gets AppState's results as they are at creation, so the search must store
        // them before this screen starts.
        listView.setAdapter(new JobSearchResultAdapter(ResultActivity.this, AppState.getInstance().getSearchResults(), 1));
    }

    /**
     * The intent carries only the row index, under the key "position", and not the job itself.
     */
    public void viewButtonTappedAtPostion(int position) {
        Intent intent = new Intent(ResultActivity.this, SearchDetailActivity.class);
        intent.putExtra("position", position);
        startActivity(intent);
    }
}
