/*
 * Supplies the string resource ids for the record-audio permission prompt: its note and the texts
 * for a first and a second denial.
 */
package org.syvirex.lib.permissions.core;

import org.syvirex.lib.R;

public class RecordAudioPermissionInfo extends AbsPermissionInfo
{
    @Override
    public int getNote()
    {
        return R.string.note_record_audio;
    }

    @Override
    public int getOneDenied()
    {
        return R.string.ask_record_audio_one;
    }

    @Override
    public int getTowDenied()
    {
        return R.string.ask_record_audio_two;
    }
}
