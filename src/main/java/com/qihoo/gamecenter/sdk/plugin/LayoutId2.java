/*
 * Because ids are ordinals, adding, removing or reordering a constant shifts the id of every
 * constant after it.
 */
package com.qihoo.gamecenter.sdk.plugin;

/**
 * View ids of the plug-in's code-built layouts: a view's id is its constant's ordinal(). The
 * first constant only takes ordinal 0, which RelativeLayout rules read as "no anchor".
 */
public enum LayoutId2 {
    NO_ID,
    /**
     * With value 1, this is the first usable id.
     */
    MAIN_LAYOUT_ID,
    MAIN_INPUT_LAYOUT_ID,
    INPUT_TIP_ID,
    INPUT_NAME_LAYOUT_ID,
    INPUT_NAME_TIP_ID,
    INPUT_NAME_TXT_ID,
    DROP_DOWN_VIEW_ID,
    INPUT_PWS_LAYOUT_ID,
    SECURITY_CODE_MAIN_LAYOUT_ID,
    SECURITY_CODE_LAYOUT_ID,
    SECURITY_CODE_TIP_ID,
    SECURITY_CODE_BITMAP_ID,
    BUTTON_GROUP_ID,
    PHONE_REGISTED_TITLE_ID,
    PHONE_REGISTED_ACCOUNT_ID,
    PHONE_REGISTED_TIPS_ID,
    PHONE_REGISTED_VIEW_ID,
    I_KNOW_VIEW_ID
}
