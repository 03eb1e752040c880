/*
 * Supplies the string resource ids for the read-calendar permission prompt: its note and the texts
 * for a first and a second denial.
 */
package org.syvirex.lib.permissions.core;

import org.syvirex.lib.R;

public class CalendarPermissionInfo extends AbsPermissionInfo {
    @Override
    public int getNote() {
        return R.string.ask_read_calendar;
    }

    @Override
    public int getOneDenied() {
        return R.string.note_read_calendar_one;
    }

    @Override
    public int getTowDenied() {
        return R.string.note_read_calendar_two;
    }
}
