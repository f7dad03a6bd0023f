/*
 * Adapter for a menu list whose rows show a MenuData title and an icon chosen only by row
 * position. getView inflates a row when none is recycled and caches its image and text views in
 * tags keyed by view id. It then sets the title and picks the icon. Indices 0 to 3 each get their
 * own drawable, and every later index gets the logout drawable, so the list order must match this
 * mapping.
 */
package syvolix.survey.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import syvolix.survey.R;
import syvolix.survey.model.MenuData;

import java.util.List;

public class MenuItemAdapter extends BaseAdapter
{
    /**
     * The list is stored, not copied, so its current size and contents drive every row.
     */
    public List<MenuData> menuData;
    public Context context;
    public String idValue;
    private LayoutInflater inflater;

    public MenuItemAdapter(Context context, List<MenuData> data)
    {
        this.menuData = data;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        return menuData.size();
    }

    @Override
    public Object getItem(int i)
    {
        return menuData.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // The position is used as the id, so ids are not stable if entries move.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        View pView = view;
        // Recycled rows skip inflation and reuse the views cached in their tags.
        if (pView == null)
        {
            pView = inflater.inflate(R.layout.menu_item_cell, viewGroup, false);
            pView.setTag(R.id.imageViewItem, pView.findViewById(R.id.imageViewItem));
            pView.setTag(R.id.textViewTitle, pView.findViewById(R.id.textViewTitle));
        }
        TextView textViewTitle = (TextView) pView.getTag(R.id.textViewTitle);
        ImageView imageViewItem = (ImageView) pView.getTag(R.id.imageViewItem);
        textViewTitle.setText(menuData.get(i).getTitle());
        // The icon depends on the index, not on the entry's content. For example, with six
        // entries, rows 4 and 5 both get the logout drawable.
        switch (i)
        {
            case 0:
                imageViewItem.setBackgroundResource(R.drawable.kkhome);
                break;
            case 1:
                imageViewItem.setBackgroundResource(R.drawable.kksidebarsearch);
                break;
            case 2:
                imageViewItem.setBackgroundResource(R.drawable.kksidebarvisa);
                break;
            case 3:
                imageViewItem.setBackgroundResource(R.drawable.kkinfo);
                break;
            default:
                imageViewItem.setBackgroundResource(R.drawable.logout);
                break;
        }
        return pView;
    }
}
