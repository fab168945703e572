/*
 * Defines the string names and dimension values used when logging analytics events, shared by any
 * class that refers to or implements this interface.
 */
package com.welvario.android.HJStoryEmoji.util;

/**
 * Interface fields are implicitly public, static and final, so these constants need no instance.
 */
public interface ParseEvent {
    // create all parse events here

    //EVENTS
    public static final String OPENPACKMENU = "openPackMenu";
    public static final String SETTINGS_OPEN = "settingsOpen";
    public static final String VIEW_TAB = "viewTab";
    public static final String VIEW_INSTRUCTIONS = "viewInstructions";
    public static final String SHARE_CLICKED = "clickShare";
    public static final String FEEDBACK = "feedback";
    public static final String RATING_DONE = "rating";
    public static final String RATING_CANCEL = "ratingCancel";
    public static final String OPENLEGAL = "openLegal";
    public static final String OPENEDIT= "openEdit";

    //EVENTS DIMENSIONS
    public static final String TAB_TYPE_EMOJI = "emoji";
    public static final String TAB_TYPE_GIF = "gif";
    public static final String TAB_TYPE_STICKER = "sticker";

    /**
     * Origin dimension values; changing a string changes what is logged under it.
     */
    public static final String FROM_APP = "APP";
    public static final String FROM_KB = "KB";

}
