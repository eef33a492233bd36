/*
 * Holds named int constants that identify string resources, which a caller hands to a resource
 * lookup to obtain text rather than embedding literals in code. Each field is a static final int
 * set from a literal, so javac inlines it into readers and a changed value takes effect only once
 * they are recompiled. The class has no methods and no mutable state.
 */
package es.dmoral.toasty;

public final class R$string
{
    /**
     * Names run in alphabetical order and the values rise with them. Every field holds a distinct
     * value, so a number maps to exactly one string entry.
     */
    public static final int abc_action_bar_home_description = 2131886098;
    public static final int abc_action_bar_up_description = 2131886099;
    public static final int abc_action_menu_overflow_description = 2131886100;
    public static final int abc_action_mode_done = 2131886101;
    public static final int abc_activity_chooser_view_see_all = 2131886102;
    public static final int abc_activitychooserview_choose_application = 2131886103;
    public static final int abc_capital_off = 2131886104;
    public static final int abc_capital_on = 2131886105;
    public static final int abc_menu_alt_shortcut_label = 2131886106;
    public static final int abc_menu_ctrl_shortcut_label = 2131886107;
    public static final int abc_menu_delete_shortcut_label = 2131886108;
    public static final int abc_menu_enter_shortcut_label = 2131886109;
    public static final int abc_menu_function_shortcut_label = 2131886110;
    public static final int abc_menu_meta_shortcut_label = 2131886111;
    public static final int abc_menu_shift_shortcut_label = 2131886112;
    public static final int abc_menu_space_shortcut_label = 2131886113;
    public static final int abc_menu_sym_shortcut_label = 2131886114;
    public static final int abc_prepend_shortcut_label = 2131886115;
    public static final int abc_search_hint = 2131886116;
    public static final int abc_searchview_description_clear = 2131886117;
    public static final int abc_searchview_description_query = 2131886118;
    public static final int abc_searchview_description_search = 2131886119;
    public static final int abc_searchview_description_submit = 2131886120;
    public static final int abc_searchview_description_voice = 2131886121;
    public static final int abc_shareactionprovider_share_with = 2131886122;
    public static final int abc_shareactionprovider_share_with_application = 2131886123;
    public static final int abc_toolbar_collapse_description = 2131886124;
    public static final int app_name = 2131886150;
    public static final int search_menu_title = 2131886346;
    public static final int status_bar_notification_info_overflow = 2131886370;
    public static final int toast_message = 2131886379;
    
    /**
     * The private constructor blocks instantiation from outside, so the class is only used through
     * its static fields.
     */
    private R$string() {
    }
}
