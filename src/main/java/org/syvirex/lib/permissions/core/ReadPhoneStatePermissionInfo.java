/*
 * Supplies the string resource ids for the read-phone-state prompt: its note and first-denial
 * text, with the second-denial text taken from the media-access string resource.
 */
package org.syvirex.lib.permissions.core;

import org.syvirex.lib.R;

public class ReadPhoneStatePermissionInfo extends AbsPermissionInfo {
    @Override
    public int getNote() {
        return R.string.note_red_phone_state;
    }

    @Override
    public int getOneDenied() {
        return R.string.ask_red_phone_state_one;
    }

    @Override
    public int getTowDenied() {
        return R.string.ask_access_media_two;
    }
}
