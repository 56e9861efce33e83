/*
 * Holder of per-instance defaults plus two static values shared by all instances.
 */
package unnamed;

public class SettingsHolder {
	public String name = "";
	public int code = -1;
	public String message = null;
	public boolean flag = false;
	public static String sharedToken = "";
	public static boolean sharedReady = false;
}
