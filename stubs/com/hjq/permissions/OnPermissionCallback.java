/*
 * Stand-in for XXPermissions' OnPermissionCallback (the library isn't served here): hears which of the asked
 * permissions were granted and which were denied.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** Some or all were granted; all tells whether every asked permission was. */
    void onGranted(List<String> permissions, boolean all);

    /** Some were denied; never tells whether the system won't ask again, so only the settings page can grant. */
    void onDenied(List<String> permissions, boolean never);
}
