package com.jalvalor.Fragments;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.jalvalor.Utils.PermissionResult;

/**
 * The base of the app's fragments: asks for runtime permissions and hands the answer to a
 * PermissionResult.
 */
public class FragmentManagePermission extends Fragment {
    private static final int PERMISSION_REQUEST = 1;
    private PermissionResult permissionResult;

    /**
     * Calls permissionGranted() at once when every permission is held, else asks for them.
     */
    public void askCompactPermissions(String[] permissions, PermissionResult result) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                permissionResult = result;
                requestPermissions(permissions, PERMISSION_REQUEST);
                return;
            }
        }
        result.permissionGranted();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST || permissionResult == null) {
            return;
        }
        // An empty answer is a cancelled request.
        boolean granted = grantResults.length > 0;
        for (int grant : grantResults) {
            granted &= grant == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            permissionResult.permissionGranted();
        } else {
            permissionResult.permissionDenied();
        }
    }
}
