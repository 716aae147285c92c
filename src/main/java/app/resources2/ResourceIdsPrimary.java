/*
 * Exposes integer resource ids as public static fields for callers to read by name. The upper
 * block holds literal values, each field named after the number it holds and laid out in
 * blank-line-separated pairs. The lower block copies layout ids out of R.layout. Every field is
 * set once, in textual order, when the class is first initialized. None is final, so callers read
 * the current value at run time and see any assignment made elsewhere.
 */
package app.resources2;

/**
 * Abstract and holding only static fields, so it is used through the class name and never through
 * an instance; reading any field first runs the whole initializer, including the R.layout reads at
 * the end.
 */
public abstract class ResourceIdsPrimary {

    /**
     * Naming rule for this block: resId followed by the exact value, so resId2131558474 holds
     * 2131558474; code that knows an id by number can find its field by name, and assigning a
     * different value would break that match.
     */
    public static int resId2131558474 = 2131558474;
    /**
     * These are plain literals with no link to R, so they keep these numbers whatever R holds,
     * unlike the named fields at the end of the class.
     */
    public static int resId2131559168 = 2131559168;

    public static int resId2131558475 = 2131558475;
    public static int resId2131559169 = 2131559169;

    public static int resId2131558476 = 2131558476;
    public static int resId2131559170 = 2131559170;

    public static int resId2131558477 = 2131558477;
    public static int resId2131559173 = 2131559173;

    public static int resId2131558478 = 2131558478;
    public static int resId2131559177 = 2131559177;

    /**
     * The first column jumps here from 2131558478 to 2131558683, then to 2131558782 and
     * 2131558784, before a consecutive run begins.
     */
    public static int resId2131558683 = 2131558683;
    public static int resId2131559178 = 2131559178;

    public static int resId2131558782 = 2131558782;
    public static int resId2131559179 = 2131559179;

    public static int resId2131558784 = 2131558784;
    public static int resId2131559180 = 2131559180;

    /**
     * From this pair the first column rises by one per pair up to 2131558835, while the second
     * column keeps its own rising order with small gaps.
     */
    public static int resId2131558818 = 2131558818;
    public static int resId2131559181 = 2131559181;

    public static int resId2131558819 = 2131558819;
    public static int resId2131559182 = 2131559182;

    public static int resId2131558820 = 2131558820;
    public static int resId2131559183 = 2131559183;

    public static int resId2131558821 = 2131558821;
    public static int resId2131559184 = 2131559184;

    public static int resId2131558822 = 2131558822;
    public static int resId2131559185 = 2131559185;

    public static int resId2131558823 = 2131558823;
    public static int resId2131559188 = 2131559188;

    public static int resId2131558824 = 2131558824;
    public static int resId2131559189 = 2131559189;

    public static int resId2131558825 = 2131558825;
    public static int resId2131559190 = 2131559190;

    public static int resId2131558826 = 2131558826;
    public static int resId2131559191 = 2131559191;

    public static int resId2131558827 = 2131558827;
    public static int resId2131559192 = 2131559192;

    public static int resId2131558828 = 2131558828;
    public static int resId2131559193 = 2131559193;

    public static int resId2131558829 = 2131558829;
    public static int resId2131559195 = 2131559195;

    public static int resId2131558830 = 2131558830;
    public static int resId2131559196 = 2131559196;

    public static int resId2131558831 = 2131558831;
    /**
     * The second column leaves the run that began at 2131559168, jumping to 2131559838 and then to
     * values from 2131559869 to 2131559878 in the next pairs.
     */
    public static int resId2131559838 = 2131559838;

    public static int resId2131558832 = 2131558832;
    public static int resId2131559869 = 2131559869;

    public static int resId2131558833 = 2131558833;
    public static int resId2131559870 = 2131559870;

    public static int resId2131558834 = 2131558834;
    public static int resId2131559877 = 2131559877;

    public static int resId2131558835 = 2131558835;
    public static int resId2131559878 = 2131559878;

    /**
     * The pairing changes from here: the first column restarts lower at 2131558428 and the second
     * carries on the first column's earlier run from 2131558836, so ids are no longer sorted
     * across the class and must be looked up by value, not by position.
     */
    public static int resId2131558428 = 2131558428;
    public static int resId2131558836 = 2131558836;

    public static int resId2131558429 = 2131558429;
    public static int resId2131558837 = 2131558837;

    public static int resId2131558430 = 2131558430;
    public static int resId2131558838 = 2131558838;

    public static int resId2131558431 = 2131558431;
    public static int resId2131558839 = 2131558839;

    public static int resId2131558432 = 2131558432;
    public static int resId2131558840 = 2131558840;

    public static int resId2131558433 = 2131558433;
    public static int resId2131558841 = 2131558841;

    public static int resId2131558434 = 2131558434;
    public static int resId2131558842 = 2131558842;

    public static int resId2131558435 = 2131558435;
    public static int resId2131558843 = 2131558843;

    public static int resId2131558436 = 2131558436;
    public static int resId2131558844 = 2131558844;

    public static int resId2131558437 = 2131558437;
    public static int resId2131558845 = 2131558845;

    public static int resId2131558438 = 2131558438;
    public static int resId2131558846 = 2131558846;

    public static int resId2131558439 = 2131558439;
    public static int resId2131558847 = 2131558847;

    public static int resId2131558440 = 2131558440;
    public static int resId2131558849 = 2131558849;

    public static int resId2131558441 = 2131558441;
    public static int resId2131558850 = 2131558850;

    public static int resId2131558442 = 2131558442;
    public static int resId2131558851 = 2131558851;

    public static int resId2131558443 = 2131558443;
    public static int resId2131558852 = 2131558852;

    public static int resId2131558444 = 2131558444;
    public static int resId2131558853 = 2131558853;

    public static int resId2131558445 = 2131558445;
    /**
     * The second column drops back to 2131559158, below the 2131559168 that opened the class, and
     * then rises consecutively from 2131559160.
     */
    public static int resId2131559158 = 2131559158;

    public static int resId2131558446 = 2131558446;
    public static int resId2131559160 = 2131559160;

    /**
     * The first column resumes at 2131558467 and reaches 2131558473 in the last literal pair, one
     * below the 2131558474 of the first pair.
     */
    public static int resId2131558467 = 2131558467;
    public static int resId2131559161 = 2131559161;

    public static int resId2131558468 = 2131558468;
    public static int resId2131559162 = 2131559162;

    public static int resId2131558469 = 2131558469;
    public static int resId2131559163 = 2131559163;

    public static int resId2131558470 = 2131558470;
    public static int resId2131559164 = 2131559164;

    public static int resId2131558471 = 2131558471;
    public static int resId2131559165 = 2131559165;

    public static int resId2131558472 = 2131558472;
    public static int resId2131559166 = 2131559166;

    public static int resId2131558473 = 2131558473;
    public static int resId2131559167 = 2131559167;

    // Named ids the callers read, set from R.
    public static int activity_game = R.layout.activity_game;
    /**
     * Each of these takes its value from the matching R.layout entry during class initialization;
     * a field name is usually the camel-case or unchanged form of the R name, but not always, so
     * check the right-hand side before picking a field.
     */
    public static int barChartCard = R.layout.bar_chart_card;
    public static int barCodeWidget = R.layout.bar_code_widget;
    public static int bottomNavigationLayout = R.layout.bottom_navigation_layout;
    public static int buttonBarLayout = R.layout.button_bar_layout;
    public static int buttonRow = R.layout.button_row;
    public static int cardItem = R.layout.card_item;
    public static int cardLayout = R.layout.card_layout;
    /**
     * Bound to card_summary_layout, a different R entry from the card_summary field a few lines
     * below; the similar names do not share a value source.
     */
    public static int cardSummaryLayout = R.layout.card_summary_layout;
    public static int card_list = R.layout.card_list;
    public static int card_list_2 = R.layout.card_list_2;
    public static int card_summary = R.layout.card_summary;
    /**
     * Exception to the naming pattern: chartDashboard reads R.layout.chart_dashboard_view, while
     * chart_dashboard reads R.layout.chart_dashboard and chartDashboardLayout reads
     * chart_dashboard_layout, so these three names point at three separate R entries.
     */
    public static int chartDashboard = R.layout.chart_dashboard_view;
    public static int chartDashboardLayout = R.layout.chart_dashboard_layout;
    public static int chartLayout = R.layout.chart_layout;
    public static int chart_dashboard = R.layout.chart_dashboard;
    public static int chip_item = R.layout.chip_item;
    public static int composeLayout = R.layout.compose_layout;
    public static int coordinator = R.layout.coordinator;
    public static int detail = R.layout.detail;
    public static int detailFormLayout = R.layout.detail_form_layout;
    public static int detailPanel = R.layout.detail_panel;
    public static int detail_screen = R.layout.detail_screen;
    /**
     * The _2 suffix here, as on card_list_2, mirrors a separate R entry; it is not an alias of
     * detail_screen.
     */
    public static int detail_screen_2 = R.layout.detail_screen_2;
    public static int editFormLayout = R.layout.edit_form_layout;
    public static int fab_screen = R.layout.fab_screen;
    public static int form = R.layout.form;
    public static int formLayout = R.layout.form_layout;
    public static int formScroll = R.layout.form_scroll;
    public static int fragment_host = R.layout.fragment_host;
    /**
     * frame_recycler and recyclerFrame, further down, read different R entries, frame_recycler and
     * recycler_frame, although both names use the same two words.
     */
    public static int frame_recycler = R.layout.frame_recycler;
    public static int framedItem = R.layout.framed_item;
    public static int header_guideline = R.layout.header_guideline;
    public static int imageButtonRowLayout = R.layout.image_button_row_layout;
    public static int imageCard = R.layout.image_card;
    public static int imageLayout = R.layout.image_layout;
    public static int imagePreviewLayout = R.layout.image_preview_layout;
    public static int imageTextItemLayout = R.layout.image_text_item_layout;
    public static int image_grid = R.layout.image_grid;
    public static int image_text = R.layout.image_text;
    public static int inputLayoutLayout = R.layout.input_layout_layout;
    public static int input_form = R.layout.input_form;
    public static int invoiceDetailLayout = R.layout.invoice_detail_layout;
    public static int invoiceFormScrollLayout = R.layout.invoice_form_scroll_layout;
    public static int invoiceInputForm = R.layout.invoice_input_form;
    public static int invoice_detail = R.layout.invoice_detail;
    public static int invoice_form = R.layout.invoice_form;
    public static int itemDetailLayout = R.layout.item_detail_layout;
    public static int itemFiveText = R.layout.item_five_text;
    public static int itemImageText = R.layout.item_image_text;
    public static int itemTextButton = R.layout.item_text_button;
    public static int linearTextLayout = R.layout.linear_text_layout;
    public static int list_screen = R.layout.list_screen;
    public static int mainPagerLayout = R.layout.main_pager_layout;
    public static int materialToolbarLayout = R.layout.material_toolbar_layout;
    public static int message = R.layout.message;
    public static int name_status = R.layout.name_status;
    public static int pager_screen = R.layout.pager_screen;
    public static int paymentDetail = R.layout.payment_detail;
    /**
     * paymentDetail and paymentDetailLayout read payment_detail and payment_detail_layout
     * respectively, so swapping them would hand callers a different id.
     */
    public static int paymentDetailLayout = R.layout.payment_detail_layout;
    public static int profile_edit = R.layout.profile_edit;
    public static int progressCardLayout = R.layout.progress_card_layout;
    public static int progress_card = R.layout.progress_card;
    public static int progress_list = R.layout.progress_list;
    public static int radioFormLayout = R.layout.radio_form_layout;
    public static int recycler = R.layout.recycler;
    public static int recyclerFrame = R.layout.recycler_frame;
    public static int recyclerListLayout = R.layout.recycler_list_layout;
    public static int recyclerPage = R.layout.recycler_page;
    public static int recyclerRefreshLayout = R.layout.recycler_refresh_layout;
    public static int resultDetailLayout = R.layout.result_detail_layout;
    public static int scannerLayout = R.layout.scanner_layout;
    public static int searchBar = R.layout.search_bar;
    public static int searchFilterLayout = R.layout.search_filter_layout;
    public static int tabbedPager = R.layout.tabbed_pager;
    public static int tabsLayout = R.layout.tabs_layout;
    public static int textOnlyLayout = R.layout.text_only_layout;
    public static int text_input_form = R.layout.text_input_form;
    public static int three_text = R.layout.three_text;
    public static int title_value = R.layout.title_value;
    public static int toolbarFormLayout = R.layout.toolbar_form_layout;
    public static int toolbarFrameLayout = R.layout.toolbar_frame_layout;
    public static int toolbar_screen = R.layout.toolbar_screen;
    public static int vertical_text = R.layout.vertical_text;
    public static int vipCardWidgetItem = R.layout.vip_card_widget_item;
    public static int webLoadingLayout = R.layout.web_loading_layout;
    /**
     * As throughout this block, names sort in case-sensitive character order, uppercase letters
     * before the underscore before lowercase, which is why webLoadingLayout precedes webViewLayout
     * and card_list follows cardSummaryLayout; keep new fields in that order.
     */
    public static int webViewLayout = R.layout.web_view_layout;
}
