/*
 * Runs one runtime permission request configured through chained setters. request() answers true
 * at once when the permission is held, hands a Rationale to the onRationale hook when rationale is
 * enabled and the platform asks for one, and otherwise launches the system request. A launch
 * registers this object with the activity's ActivityResultRegistry under a key made from the
 * request code, and the answer unregisters it before reaching the result callback. permission and
 * onResult must be set before request(); onRationale is needed only with rationale enabled.
 */
package write.alltext.onphoto.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;

import write.alltext.onphoto.R;

/**
 * Asks for one runtime permission. The platform's answer comes back through the activity's
 * ActivityResultRegistry, so the activity forwards nothing.
 */
public class PermissionHelper implements ActivityResultCallback<Boolean> {
    public enum Permission {
        CAMERA(Manifest.permission.CAMERA);

        final String name;

        Permission(String name) {
            this.name = name;
        }
    }

    public interface Callback {
        void onResult(boolean granted);

        /** Handed to the rationale: proceed asks the platform, cancel answers false. */
        interface Rationale {
            void proceed();

            void cancel();
        }

        interface OnRationale {
            void onRationale(Rationale rationale);
        }
    }

    /**
     * Only forms the registry key; a code of 1 gives PermissionHelper#1.
     */
    private int requestCode;
    private Permission permission;
    /**
     * False unless set, and while false the rationale hook is never called.
     */
    private boolean rationaleEnabled;
    private Callback.OnRationale onRationale;
    private Callback onResult;
    private ActivityResultLauncher<String> launcher;

    public static PermissionHelper builder() {
        return new PermissionHelper();
    }

    public PermissionHelper requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionHelper permission(Permission permission) {
        this.permission = permission;
        return this;
    }

    public PermissionHelper rationaleEnabled(boolean rationaleEnabled) {
        this.rationaleEnabled = rationaleEnabled;
        return this;
    }

    public PermissionHelper onRationale(Callback.OnRationale onRationale) {
        this.onRationale = onRationale;
        return this;
    }

    public PermissionHelper onResult(Callback onResult) {
        this.onResult = onResult;
        return this;
    }

    public void request(Activity activity) {
        if (ActivityCompat.checkSelfPermission(activity, permission.name) == PackageManager.PERMISSION_GRANTED) {
            onResult.onResult(true);
        } else if (rationaleEnabled && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.name)) {
            onRationale.onRationale(new Callback.Rationale() {
                @Override
                public void proceed() {
                    launch(activity);
                }

                @Override
                public void cancel() {
                    onResult.onResult(false);
                }
            });
        } else {
            launch(activity);
        }
    }

    private void launch(Activity activity) {
        // The cast needs a ComponentActivity. Registering on the registry directly gives the entry
        // no lifecycle owner, so nothing removes it unless onActivityResult unregisters it.
        launcher = ((ComponentActivity) activity).getActivityResultRegistry()
                .register("PermissionHelper#" + requestCode, new ActivityResultContracts.RequestPermission(), this);
        launcher.launch(permission.name);
    }

    @Override
    public void onActivityResult(Boolean granted) {
        launcher.unregister();
        onResult.onResult(granted);
    }

    /**
     * A ready-made rationale: OK calls proceed, which launches the system request, and Cancel
     * reports false; it fits as the body of an onRationale hook.
     */
    public static void showRationaleDialog(Activity activity, Callback.Rationale rationale) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.camera_permission_rationale)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> rationale.proceed())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> rationale.cancel())
                .show();
    }

    /**
     * Only shows a long toast with the denied message; it calls nothing back.
     */
    public static void handleDenied(Activity activity) {
        Toast.makeText(activity, R.string.camera_permission_denied, Toast.LENGTH_LONG).show();
    }
}
