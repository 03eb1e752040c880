/*
 * Supplies the string resource ids for the camera permission prompt: its note and the texts for a
 * first and a second denial.
 */
package org.syvirex.lib.permissions.core;

import org.syvirex.lib.R;

public class CameraPermissionInfo extends AbsPermissionInfo
{
    @Override
    public int getNote()
    {
        return R.string.note_camera;
    }

    @Override
    public int getOneDenied()
    {
        return R.string.ask_camera_one;
    }

    @Override
    public int getTowDenied()
    {
        return R.string.ask_camera_two;
    }
}
