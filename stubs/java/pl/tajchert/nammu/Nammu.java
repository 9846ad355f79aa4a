/*
 * Stand-in for the Nammu runtime-permission library, which no package registry serves. It asks for
 * a permission through ActivityCompat and answers the callback when the activity hands the result on.
 */
package pl.tajchert.nammu;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

public class Nammu {

    private static Context context;
    private static final Map<Integer, PermissionCallback> pending = new HashMap<Integer, PermissionCallback>();
    private static int nextRequestCode = 1;

    public static void init(Context context) {
        Nammu.context = context.getApplicationContext();
    }

    /**
     * Answers at once where the permission is held, else requests it.
     */
    public static void askForPermission(Activity activity, String permission, PermissionCallback callback) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.permissionGranted();
            return;
        }
        // Request codes here count up from 1 and wrap at 256, whereas Nammu picks each one at
        // random below 255.
        int requestCode = nextRequestCode++ & 0xff;
        pending.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = pending.remove(requestCode);
        if (callback == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.permissionGranted();
        } else {
            callback.permissionRefused();
        }
    }
}
