/*
 * Asks at runtime for every dangerous permission that the manifest declares and the user has not
 * yet granted, then reports one outcome to a PermissionsResultAction.
 * requestAllManifestPermissionsIfNecessary reads the requested permissions from the package info
 * and filters them with isDangerous and checkSelfPermission. It then either calls onGranted at
 * once, or attaches a RequestFragment with no view that holds the action and the missing list.
 * That fragment's onRequestPermissionsResult decides between granted and denied, then removes the
 * fragment.
 */
package com.melbevik.jxtt.runtimepermissions;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：申请清单中声明、尚未授予的危险权限，结果交给 PermissionsResultAction
 */
public class PermissionsManager {

    private static final String TAG = PermissionsManager.class.getSimpleName();
    /**
     * Created lazily; getInstance is synchronized, so concurrent first calls create only one
     * instance.
     */
    private static PermissionsManager mInstance;

    public static synchronized PermissionsManager getInstance() {
        if (mInstance == null) {
            mInstance = new PermissionsManager();
        }
        return mInstance;
    }

    public void requestAllManifestPermissionsIfNecessary(FragmentActivity activity, PermissionsResultAction action) {
        List<String> missing = new ArrayList<String>();
        PackageManager pm = activity.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest declares none, which leads straight
            // to onGranted.
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (isDangerous(pm, permission)
                            && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Nothing missing means success without any prompt; this includes the case where the
        // package lookup failed.
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        //由一个不显示的 Fragment 申请，结果回到它的 onRequestPermissionsResult
        RequestFragment fragment = new RequestFragment();
        fragment.action = action;
        fragment.requested = missing;
        // commitNow attaches the fragment synchronously, so it is already added when
        // requestPermissions is called on it below.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        // Request code 1 is not checked by the result handler, which treats any code the same way.
        fragment.requestPermissions(missing.toArray(new String[missing.size()]), 1);
    }

    private static boolean isDangerous(PackageManager pm, String permission) {
        try {
            PermissionInfo info = pm.getPermissionInfo(permission, 0);
            // Masking removes the flag bits so that only the base protection level is compared; a
            // dangerous permission that also carries extra flags still counts.
            return (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            // A permission the system does not know is treated as not dangerous and is never
            // requested.
            return false;
        }
    }

    public static class RequestFragment extends Fragment {

        PermissionsResultAction action;
        List<String> requested;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (action != null) {
                //申请被打断时结果为空，按拒绝处理
                List<String> granted = new ArrayList<String>();
                // The loop is bounded by both array lengths, so arrays of different length cannot
                // overrun.
                for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        granted.add(permissions[i]);
                    }
                }
                String denied = null;
                for (String permission : requested) {
                    // Keeps the first permission in the requested list that was not granted. For
                    // example, if CAMERA and STORAGE are requested and only STORAGE is granted,
                    // onDenied gets CAMERA.
                    if (denied == null && !granted.contains(permission)) {
                        denied = permission;
                    }
                }
                if (denied == null) {
                    action.onGranted();
                } else {
                    action.onDenied(denied);
                }
            }
            // Removes the fragment after every result, whether or not an action was set; the null
            // check covers a fragment that is already detached.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
