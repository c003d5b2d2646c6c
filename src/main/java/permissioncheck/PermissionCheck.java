package permissioncheck;

import android.app.Activity;

/**
 * Tells whether a permission is granted: PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
 */
public class PermissionCheck {

    public static int checkSelfPermission(Activity activity, String permission) {
        return activity.checkSelfPermission(permission);
    }
}
