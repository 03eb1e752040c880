/*
 * Supplies the string resource ids for the media-access permission prompt: its note and the texts
 * for a first and a second denial.
 */
package org.syvirex.lib.permissions.core;

import org.syvirex.lib.R;

public class AccessMeidaPermissionInfo extends AbsPermissionInfo {
    @Override
    public int getNote() {
        return R.string.note_access_media;
    }

    @Override
    public int getOneDenied() {
        return R.string.ask_access_media_one;
    }

    @Override
    public int getTowDenied() {
        return R.string.ask_access_media_two;
    }
}
