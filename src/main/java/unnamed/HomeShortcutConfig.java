package unnamed;

public class HomeShortcutConfig {
	public static final int HOME_SHORTCUT_MY_CHANNEL = 1; //模式1 频道切换
	public static final int HOME_SHORTCUT_PROGRAMME = 2; //模式2 节目单切换
	public static final int HOME_SHORTCUT_RESERVATION = 3;  //模式3 预约管理
	public static final int HOME_SHORTCUT_NONE = -1; //模式-1 无操作
    public static final int PACKAGE_CNTV_NEEDED_VERSION_CODE = 3;
	
	public int shortcutType = HOME_SHORTCUT_NONE; //模式类型,模式1到模式3
    public String title; //快捷方式标题
	public String versionName = "1.0"; //默认版本号
	public String remark = ""; //备注
	public int sortIndex = -1; //排序
	public int mode = 0;
	public boolean selected = false; //是否默认选择,默认否
	public ShortcutDetail detail;

	public String url;

}
