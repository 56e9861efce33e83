package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Stand-in for the DLNA library's device list adapter: one row a device, by its friendly name, the
 * selected one marked.
 */
public class DeviceListAdapter extends ArrayAdapter<Device<?, ?, ?>> {
    private String selectedUdn;

    public DeviceListAdapter(Activity activity, int resource) {
        super(activity, android.R.layout.simple_list_item_1);
    }

    public String getSelectedUdn() {
        return selectedUdn;
    }

    public void setSelectedUdn(String udn) {
        selectedUdn = udn;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        Device<?, ?, ?> device = getItem(position);
        String udn = device.getIdentity().getUdn().getIdentifierString();
        view.setText(device.getDetails().getFriendlyName() + (udn.equals(selectedUdn) ? " ✓" : ""));
        return view;
    }
}
