/*
 * Holds named int ids in the nested Id class, read as ResourceIds.Id.name. Most are compile-time
 * constants, but two are set in a static initializer instead.
 */
package unnamed;

public final class ResourceIds {

	/**
	 * Values rise in the same order as the names sort, with gaps; for example, action_bar_title is
	 * 2131296273 and the next name, action_container, is 2131296275.
	 */
	public static final class Id {
		/**
		 * Initialized in place with a literal, so the compiler copies this value into any class
		 * that reads it; changing it requires recompiling those classes.
		 */
		public static final int action_bar = 2131296267;

		public static final int action_bar_activity_content = 2131296268;
		public static final int action_bar_container = 2131296269;
		public static final int action_bar_root = 2131296270;
		public static final int action_bar_spinner = 2131296271;
		public static final int action_bar_subtitle = 2131296272;
		public static final int action_bar_title = 2131296273;
		public static final int action_container = 2131296275;
		public static final int action_context_bar = 2131296276;
		public static final int action_divider = 2131296277;
		public static final int action_image = 2131296278;
		public static final int action_menu_divider = 2131296279;
		public static final int action_menu_presenter = 2131296280;
		public static final int action_mode_bar = 2131296281;
		public static final int action_mode_bar_stub = 2131296282;
		public static final int action_mode_close_button = 2131296283;
		public static final int action_text = 2131296286;
		public static final int actions = 2131296287;
		public static final int activity_chooser_view_content = 2131296293;
		public static final int add = 2131296307;
		public static final int alertTitle = 2131296311;
		/**
		 * Blank final, given its value in the static block below. Unlike the literal-initialized
		 * fields it is not a compile-time constant, so other classes read it at run time, and it
		 * cannot be used as a switch case label.
		 */
		public static final int article_web_root;
		public static final int async = 2131296319;
		public static final int blocking = 2131296342;
		public static final int buttonPanel = 2131296399;
		public static final int center = 2131296410;
		public static final int centerCrop = 2131296411;
		public static final int centerInside = 2131296412;
		public static final int checkbox = 2131296428;
		public static final int chronometer = 2131296431;
		public static final int contentPanel = 2131296462;
		/**
		 * Like article_web_root, assigned in the static block, so it is not usable where a
		 * constant expression is required.
		 */
		public static final int content_webview;
		public static final int custom = 2131296472;
		public static final int customPanel = 2131296474;
		public static final int dataBinding = 2131296489;
		public static final int decor_content_parent = 2131296494;
		public static final int default_activity_button = 2131296495;
		public static final int edit_query = 2131296532;
		public static final int expand_activities_button = 2131296551;
		public static final int expanded_menu = 2131296556;
		public static final int fitCenter = 2131296565;
		public static final int fitEnd = 2131296566;
		public static final int fitStart = 2131296567;
		public static final int fitXY = 2131296568;
		public static final int focusCrop = 2131296577;
		public static final int forever = 2131296582;
		public static final int home = 2131296674;
		public static final int icon = 2131296680;
		public static final int icon_group = 2131296681;
		public static final int image = 2131296683;
		public static final int info = 2131296705;
		public static final int italic = 2131296711;
		public static final int line1 = 2131296814;
		public static final int line3 = 2131296816;
		public static final int listMode = 2131296819;
		public static final int list_item = 2131296824;
		public static final int message = 2131296875;
		public static final int multiply = 2131296890;
		public static final int none = 2131296908;
		public static final int normal = 2131296910;
		public static final int notification_background = 2131296917;
		public static final int notification_main_column = 2131296918;
		public static final int notification_main_column_container = 2131296919;
		public static final int onAttachStateChangeListener = 2131296926;
		public static final int onDateChanged = 2131296927;
		public static final int parentPanel = 2131296934;
		public static final int progress_circular = 2131296984;
		public static final int progress_horizontal = 2131296986;
		public static final int radio = 2131297009;

		public static final int right_icon = 2131297026;
		public static final int right_side = 2131297028;
		public static final int screen = 2131297042;
		public static final int scrollIndicatorDown = 2131297044;
		public static final int scrollIndicatorUp = 2131297045;
		public static final int scrollView = 2131297046;
		public static final int search_badge = 2131297053;
		public static final int search_bar = 2131297054;
		public static final int search_button = 2131297055;
		public static final int search_close_btn = 2131297056;
		public static final int search_edit_frame = 2131297058;
		public static final int search_go_btn = 2131297059;
		public static final int search_mag_icon = 2131297060;
		public static final int search_plate = 2131297061;
		public static final int search_src_text = 2131297062;
		public static final int search_voice_btn = 2131297064;
		public static final int select_dialog_listview = 2131297068;
		public static final int shortcut = 2131297111;
		public static final int spacer = 2131297130;
		public static final int split_action_bar = 2131297137;
		public static final int src_atop = 2131297139;
		public static final int src_in = 2131297140;
		public static final int src_over = 2131297141;
		public static final int submenuarrow = 2131297152;
		public static final int submit_area = 2131297153;
		public static final int tabMode = 2131297161;
		public static final int tag_transition_group = 2131297173;
		public static final int text = 2131297175;
		public static final int text2 = 2131297176;
		public static final int textSpacerNoButtons = 2131297178;
		public static final int textSpacerNoTitle = 2131297179;
		public static final int textWatcher = 2131297186;
		public static final int time = 2131297210;
		public static final int title = 2131297214;
		public static final int titleDividerNoCustom = 2131297215;
		public static final int title_template = 2131297220;
		public static final int topPanel = 2131297227;
		public static final int uniform = 2131297289;
		public static final int up = 2131297290;
		public static final int wrap_content = 2131297349;

		static {
			// Runs once when Id is initialized; each of the two blank finals must be assigned here
			// exactly once, or the class does not compile.
			article_web_root = 2131296318;
			content_webview = 2131296464;
		}
	}
}
