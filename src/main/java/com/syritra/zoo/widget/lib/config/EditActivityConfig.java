/*
 * Maps a widget id to the simple class name of the screen that edits it, returned as a string;
 * several sizes of one widget share one screen.
 */
package com.syritra.zoo.widget.lib.config;

import static com.syritra.zoo.widget.lib.config.ZooWgtConfig.*;

public class EditActivityConfig {
    /**
     * Covers every id from 100 to 119; for example, 108 (ZOO_NOTE_4X2) returns the note edit
     * screen's name, the same as 107. Any other id reaches the final return and yields an empty
     * string, so callers must check for that before using the name.
     */
    public static String getEditActivityNameByID(long id) {
        if (id == ZOO_DIAL_CLOCK_2X2) {
            return "ZooWgtDialClockEditActivity";
        } else if (id == ZOO_DIGITAL_CLOCK_2X2 || id == ZOO_DIGITAL_CLOCK_4X2) {
            return "ZooWgtDigitalClockEditActivity";
        } else if (id == ZOO_SHORTCUT_A_4X2 || id == ZOO_SHORTCUT_B_4X2) {
            return "ZooWgtShortCutEditActivity";
        } else if (id == ZOO_WEATHER_2X2 || id == ZOO_WEATHER_4X2) {
            return "ZooWgtWeatherEditActivity";
        } else if (id == ZOO_NOTE_2X2 || id == ZOO_NOTE_4X2) {
            return "ZooWgtNoteEditActivity";
        } else if (id == ZOO_CALENDAR_A_2X2 || id == ZOO_CALENDAR_B_2X2 || id == ZOO_CALENDAR_4X2) {
            return "ZooWgtCalendarEditActivity";
        } else if (id == ZOO_FAVINFO_2X2) {
            return "ZooWgtFavInfoEditActivity";
        } else if (id == ZOO_HOTNEWS_2X2) {
            return "ZooWgtHotNewsEditActivity";
        } else if (id == ZOO_PIC_2X2 || id == ZOO_PIC_4X2 || id == ZOO_PIC_4X4) {
            return "ZooWgtPicEditActivity";
        } else if (id == ZOO_FULL_SCREEN_A_4X6) {
            return "ZooWgtFullAEditActivity";
        } else if (id == ZOO_FULL_SCREEN_B_4X6) {
            return "ZooWgtFullBEditActivity";
        } else if (id == ZOO_FULL_SCREEN_C_4X6) {
            return "ZooWgtFullCEditActivity";
        }
        return "";
    }
}
