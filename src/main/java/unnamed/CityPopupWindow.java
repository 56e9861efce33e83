/*
 * A popup showing a city list that closes itself when a city is picked and reports the picked
 * position to an optional listener. The constructor stores the context and then builds the view,
 * list and adapter once. setCities pushes a new list and selected index into that adapter.
 * onItemClick dismisses the popup before calling the listener. setCities relies on the adapter
 * created during construction.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import hjkdtv.moblie.R;

import java.util.List;

public final class CityPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {
    private ListView listView;
    private CityAdapter adapter;
    private CityListAdapter.OnCityClickListener listener;
    private final Context context;

    public final void setOnCityClickListener(CityListAdapter.OnCityClickListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.listener = listener;
    }

    /**
     * Uses the stored context, so it must run after context is assigned in the constructor.
     */
    private final void setupView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_city_layout, null);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout draws.
        setBackgroundDrawable(new ColorDrawable(0));

        View view = contentView.findViewById(R.id.listview);
        Intrinsics.checkExpressionValueIsNotNull(view, "view.findViewById(R.id.listview)");
        listView = (ListView) view;

        adapter = new CityAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    public final void setCities(List<Address> cities, int selectedIndex) {
        // A null list or an index of -1 returns early, leaving the adapter with its previous
        // cities.
        if (cities == null || selectedIndex == -1) {
            return;
        }

        adapter.setCities(cities, selectedIndex);
        // Tells the list to redraw its rows after the adapter's data is replaced.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intrinsics.checkParameterIsNotNull(parent, "arg0");
        Intrinsics.checkParameterIsNotNull(view, "view");
        dismiss();
        // With no listener set, a click only closes the popup.
        if (listener != null){
            listener.onCityClick(position);
        }
    }

    public CityPopupWindow(Context mContext) {
        super(mContext);
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        context = mContext;
        setupView();
    }

}
