/*
 * Builds the drawer's menu list and user header, and reports each row choice to the host activity,
 * which it takes as NavigationDrawerCallbacks in onAttach. onCreateView fills the five rows and
 * reports row 0 at once. setup must be called afterwards with the DrawerLayout and toolbar; only
 * then can selectItem and closeDrawer close the drawer. setUserData writes to the header views, so
 * onCreateView must have run first.
 */
package syvolix.survey;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import syvolix.survey.adapter.MenuItemAdapter;
import syvolix.survey.model.MenuData;

import java.util.ArrayList;
import java.util.List;

/**
 * The navigation drawer: the user's name, email and avatar over the menu rows. A tapped row closes
 * the drawer and is reported to the host activity through NavigationDrawerCallbacks; row 0 is
 * reported when the drawer is created.
 */
public class NavigationDrawerFragment extends Fragment {

    private NavigationDrawerCallbacks mCallbacks;
    private ActionBarDrawerToggle mActionBarDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;
    private ListView mDrawerList;
    private ImageView imageViewAvatar;
    private TextView textViewName;
    private TextView textViewEmail;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement NavigationDrawerCallbacks; any other activity fails
        // here with a ClassCastException.
        mCallbacks = (NavigationDrawerCallbacks) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        imageViewAvatar = (ImageView) rootView.findViewById(R.id.imageViewAvatar);
        textViewName = (TextView) rootView.findViewById(R.id.textViewName);
        textViewEmail = (TextView) rootView.findViewById(R.id.textViewEmail);
        mDrawerList = (ListView) rootView.findViewById(R.id.drawerList);

        // The order is the one MainActivity.onNavigationDrawerItemSelected routes.
        List<MenuData> menuData = new ArrayList<MenuData>();
        menuData.add(new MenuData("Top Jobs"));
        menuData.add(new MenuData("Search Jobs"));
        menuData.add(new MenuData("Applied Jobs"));
        menuData.add(new MenuData("About"));
        menuData.add(new MenuData("Logout"));
        mDrawerList.setAdapter(new MenuItemAdapter(getActivity(), menuData));
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        // Row 0 is reported while the view is built. onAttach has already set mCallbacks, but
        // mDrawerLayout is still null unless setup ran earlier, so nothing is closed.
        selectItem(0);
        return rootView;
    }

    public void setup(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        // fragmentId is the view that DrawerLayout treats as the drawer; isDrawerOpen and
        // closeDrawer pass it to name which drawer.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mActionBarDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(mActionBarDrawerToggle);
        // Matches the toolbar's toggle icon to the drawer's current open or closed state.
        mActionBarDrawerToggle.syncState();
    }

    public void setUserData(String name, String email, Bitmap avatar) {
        textViewName.setText(name);
        textViewEmail.setText(email);
        imageViewAvatar.setImageBitmap(avatar);
    }

    public boolean isDrawerOpen() {
        // Answers false before setup, when there is no DrawerLayout yet.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    public void closeDrawer() {
        // Requires setup to have run; selectItem checks for that, but other callers must check
        // themselves.
        mDrawerLayout.closeDrawer(mFragmentContainerView);
    }

    private void selectItem(int position) {
        if (mDrawerLayout != null) {
            closeDrawer();
        }
        if (mCallbacks != null) {
            mCallbacks.onNavigationDrawerItemSelected(position);
        }
    }
}
