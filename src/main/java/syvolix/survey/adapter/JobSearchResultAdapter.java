/*
 * Adapter that feeds job entries into a list, using one of two row layouts chosen by flag. Flag 10
 * uses the applied-job row with a visa/medical button; any other value uses the search-result row
 * with a job-description image. getView reuses recycled rows, with their child views cached in
 * tags keyed by view id, fills five text fields from the entry, and wires the row's button to
 * viewButtonTappedAtPosition. That method passes the index to the host activity, cast by flag, so
 * the context must be that activity's type.
 */
package syvolix.survey.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import syvolix.survey.MainActivity;
import syvolix.survey.R;
import syvolix.survey.activity.AppliedJobActivity;
import syvolix.survey.activity.ResultActivity;
import syvolix.survey.model.JobSearchDataModel;

import java.util.List;

public class JobSearchResultAdapter extends BaseAdapter
{
    /**
     * The list is stored, not copied, so getCount and getView always read the caller's current
     * list.
     */
    public List<JobSearchDataModel.TopJob> searchResults;
    public Context context;
    public String idValue;
    /**
     * The two-argument constructor leaves this at 0, so rows use the search-result layout and taps
     * go to MainActivity.
     */
    public int flag;
    private LayoutInflater inflater;

    public JobSearchResultAdapter(Context context, List<JobSearchDataModel.TopJob> data)
    {
        this.searchResults = data;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public JobSearchResultAdapter(Context context, List<JobSearchDataModel.TopJob> data, int flag)
    {
        this.searchResults = data;
        this.context = context;
        this.flag = flag;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        return searchResults.size();
    }

    @Override
    public Object getItem(int i)
    {
        return searchResults.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // The position doubles as the id, so ids shift when entries are added or removed.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup)
    {
        View pView = view;
        String fontPath = "gothic_0.TTF";
        Typeface.createFromAsset(context.getAssets(), fontPath);
        // A recycled row keeps the layout and tags it was inflated with, so this relies on flag
        // staying the same for the adapter's lifetime.
        if (pView == null)
        {
            if (flag == 10)
            {
                pView = inflater.inflate(R.layout.applied_job_cell, viewGroup, false);
                // Caching each child as a tag keyed by its id lets later binds skip findViewById.
                pView.setTag(R.id.buttonVisaMedical, pView.findViewById(R.id.buttonVisaMedical));
            }
            else
            {
                pView = inflater.inflate(R.layout.job_search_result_cell, viewGroup, false);
                pView.setTag(R.id.viewJD, pView.findViewById(R.id.viewJD));
            }
            // Both row layouts contain these five fields, so both branches share this caching and
            // the binding below.
            pView.setTag(R.id.textViewJobTitle, pView.findViewById(R.id.textViewJobTitle));
            pView.setTag(R.id.textViewCompanyName, pView.findViewById(R.id.textViewCompanyName));
            pView.setTag(R.id.textViewLocation, pView.findViewById(R.id.textViewLocation));
            pView.setTag(R.id.textViewExperience, pView.findViewById(R.id.textViewExperience));
            pView.setTag(R.id.textViewSalary, pView.findViewById(R.id.textViewSalary));
        }
        TextView textViewJobTitle = (TextView) pView.getTag(R.id.textViewJobTitle);
        TextView textViewCompanyName = (TextView) pView.getTag(R.id.textViewCompanyName);
        TextView textViewLocation = (TextView) pView.getTag(R.id.textViewLocation);
        TextView textViewExp = (TextView) pView.getTag(R.id.textViewExperience);
        TextView textViewSalary = (TextView) pView.getTag(R.id.textViewSalary);
        textViewJobTitle.setText(searchResults.get(i).getJobTitle());
        textViewCompanyName.setText(searchResults.get(i).getCompanyName());
        textViewLocation.setText(searchResults.get(i).getLocation());
        textViewExp.setText(searchResults.get(i).getExperience());
        textViewSalary.setText(searchResults.get(i).getSalary());
        if (flag == 10)
        {
            Button buttonVisaMedical = (Button) pView.getTag(R.id.buttonVisaMedical);
            // The listener is set again on every bind, so a recycled row reports its current
            // position i and not the one it was first made for.
            buttonVisaMedical.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    viewButtonTappedAtPosition(i);
                }
            });
        }

        else
        {
            ImageView viewJD = (ImageView) pView.getTag(R.id.viewJD);
            // As above, the image's listener is replaced on each bind to capture the current
            // position.
            viewJD.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    viewButtonTappedAtPosition(i);
                }
            });
        }
        return pView;
    }

    /**
     * For example, flag 1 with position 3 calls ResultActivity.viewButtonTappedAtPostion(3). If
     * the context is a different activity type, the cast throws ClassCastException.
     */
    private void viewButtonTappedAtPosition(int i)
    {
        if (flag == 1)
            ((ResultActivity) context).viewButtonTappedAtPostion(i);
        else if (flag == 10)
            ((AppliedJobActivity) context).viewButtonTappedAtPostion(i);
        else
            ((MainActivity) context).viewButtonTappedAtPostion(i);
    }
}
