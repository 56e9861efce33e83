/*
 * Adapts a list of Address entries for a list view: setCities copies the entries and the selected
 * position, and getView draws each name as a padded TextView, main_pink for the selected position
 * and gray for the others.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hjkdtv.moblie.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of areas by name, the selected one in the accent colour.
 */
public class CityListAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<Address> cities = new ArrayList<>();
    /**
     * -1 matches no position, so nothing is highlighted until setCities gives a position.
     */
    private int selectedIndex = -1;

    /** Told the position of the area clicked. */
    public interface OnCityClickListener {
        void onCityClick(int position);
    }

    public CityListAdapter(Context context) {
        this.context = context;
    }

    public void setCities(List<Address> cities, int selectedIndex) {
        this.cities.clear();
        // The entries are copied, so later changes to the caller's list are not seen; setCities
        // does not notify the list view itself.
        this.cities.addAll(cities);
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Address getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused; any other view is replaced by a new one.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Padding is in pixels, not dp.
        view.setPadding(32, 24, 32, 24);
        view.setText(getItem(position).getName());
        view.setTextColor(ContextCompat.getColor(context, position == selectedIndex ? R.color.main_pink : R.color.gray));
        return view;
    }
}
