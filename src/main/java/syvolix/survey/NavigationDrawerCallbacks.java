/*
 * Lets the navigation drawer report a selected row index to its host.
 */
package syvolix.survey;

public interface NavigationDrawerCallbacks {  
    void onNavigationDrawerItemSelected(int position);  
}
