package unnamed;

import com.lehoolive.dlna.service.BeyondUpnpService;
import com.lehoolive.dlna.service.SystemService;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for the DLNA library's device registry: while the UPnP service is bound, a refresh
 * finds the stand-in renderer on this machine; it keeps the device chosen.
 */
public final class SystemManager {
    private static final SystemManager INSTANCE = new SystemManager();

    private BeyondUpnpService upnpService;
    private SystemService systemService;
    private Device<?, ?, ?> selectedDevice;
    private final Collection<Device<?, ?, ?>> devices = new ArrayList<>();

    public static SystemManager getInstance() {
        return INSTANCE;
    }

    public synchronized BeyondUpnpService getUpnpService() {
        return upnpService;
    }

    public synchronized void setUpnpService(BeyondUpnpService upnpService) {
        this.upnpService = upnpService;
        if (upnpService == null) {
            devices.clear();
        }
    }

    public synchronized void setSystemService(SystemService systemService) {
        this.systemService = systemService;
    }

    public synchronized Device<?, ?, ?> getSelectedDevice() {
        return selectedDevice;
    }

    public synchronized void setSelectedDevice(Device<?, ?, ?> device) {
        selectedDevice = device;
    }

    public synchronized void refreshDevices() {
        devices.clear();
        if (upnpService != null) {
            devices.add(new Device<Object, Object, Object>(Renderer.UDN, Renderer.NAME));
        }
    }

    public synchronized Collection<Device<?, ?, ?>> getDevices() {
        return new ArrayList<>(devices);
    }
}
