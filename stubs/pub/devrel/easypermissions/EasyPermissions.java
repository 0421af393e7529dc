// Stand-in for EasyPermissions: hasPermissions checks with ContextCompat.checkSelfPermission;
// requestPermissions asks the system through the fragment, first showing the rationale when Android says
// to; onRequestPermissionsResult tells each receiver that is PermissionCallbacks which permissions were
// granted and denied, and when all were granted runs the receiver's methods marked @AfterPermissionGranted
// with that code.
package pub.devrel.easypermissions;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class EasyPermissions {

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    private EasyPermissions() {
    }

    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(final Fragment fragment, String rationale, final int requestCode, final String... perms) {
        if (hasPermissions(fragment.getContext(), perms)) {
            int[] granted = new int[perms.length]; // all PERMISSION_GRANTED (0)
            onRequestPermissionsResult(requestCode, perms, granted, fragment);
            return;
        }
        boolean showRationale = false;
        for (String perm : perms) {
            showRationale |= fragment.shouldShowRequestPermissionRationale(perm);
        }
        if (!showRationale) {
            fragment.requestPermissions(perms, requestCode);
            return;
        }
        new AlertDialog.Builder(fragment.getContext())
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        fragment.requestPermissions(perms, requestCode);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (fragment instanceof PermissionCallbacks) {
                            ((PermissionCallbacks) fragment).onPermissionsDenied(requestCode, new ArrayList<>(Arrays.asList(perms)));
                        }
                    }
                })
                .show();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int n = 0; n < permissions.length; n++) {
            if (grantResults[n] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[n]);
            } else {
                denied.add(permissions[n]);
            }
        }
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
            if (!granted.isEmpty() && denied.isEmpty()) {
                runAnnotatedMethods(receiver, requestCode);
            }
        }
    }

    private static void runAnnotatedMethods(Object receiver, int requestCode) {
        for (Class<?> type = receiver.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                AfterPermissionGranted annotation = method.getAnnotation(AfterPermissionGranted.class);
                if (annotation != null && annotation.value() == requestCode) {
                    try {
                        method.setAccessible(true);
                        // A marked method that takes arguments makes invoke throw
                        // IllegalArgumentException, which escapes here; EasyPermissions instead
                        // throws a RuntimeException naming the method.
                        method.invoke(receiver);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        throw new IllegalStateException("cannot run " + method, e);
                    }
                }
            }
        }
    }
}
