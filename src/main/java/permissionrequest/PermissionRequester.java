package permissionrequest;

import android.app.Activity;

/**
 * Asks the user for runtime permissions; the answer reaches the activity's
 * onRequestPermissionsResult with the given request code.
 */
public class PermissionRequester {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
