/*
 * Maps one permission to Android string resource ids for its prompt. Subclasses supply the note
 * and the first and second denial texts, while the titles and button labels are shared defaults
 * that subclasses may override.
 */
package org.syvirex.lib.permissions.core;

import org.syvirex.lib.R;

public abstract class AbsPermissionInfo {
    public abstract int getNote();

    public abstract int getOneDenied();

    public abstract int getTowDenied();

    public int getRequestPermissionsTitle() {
        return R.string.request_permission_title;
    }

    public int getPermissionDeniedTitle() {
        return R.string.permission_denied_title;
    }

    public int getContinue() {
        return R.string.continue_to_game;
    }

    public int getAskAgain() {
        return R.string.ask_for_permission_again;
    }
}
