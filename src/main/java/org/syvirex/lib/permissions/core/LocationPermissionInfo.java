/*
 * Supplies the string resource ids for the location permission prompt: its note and the texts for
 * a first and a second denial.
 */
package org.syvirex.lib.permissions.core;

import org.syvirex.lib.R;

public class LocationPermissionInfo extends AbsPermissionInfo
{
    @Override
    public int getNote()
    {
        return R.string.note_location;
    }

    @Override
    public int getOneDenied()
    {
        return R.string.ask_location_one;
    }

    @Override
    public int getTowDenied()
    {
        return R.string.ask_location_two;
    }
}
