/*
 * Stand-in for the permissions-wrapper library (not served by any registry here). request() calls
 * onGrant at once when every permission is held; otherwise a headless fragment asks the system
 * and reports its answer: onGrant, or onDenied with the first refused permission. A refusal that
 * the system will not ask about again opens the app's settings when addPermissionsGoSettings(true)
 * was given; one it may ask about again shows the rationale.
 */
package lolodev.permissionswrapper.wrapper;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lolodev.permissionswrapper.callback.OnRequestPermissionsCallBack;

public class PermissionWrapper {

    private static final String TAG = "PermissionWrapper";
    private static final int REQUEST_CODE = 4201;

    private final Builder builder;

    private PermissionWrapper(Builder builder) {
        this.builder = builder;
    }

    public void request() {
        List<String> missing = new ArrayList<>();
        for (String permission : builder.permissions) {
            if (builder.context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (builder.callBack != null) {
                builder.callBack.onGrant();
            }
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.wrapper = this;
        fragment.permissions = missing.toArray(new String[0]);
        ((Activity) builder.context).getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    void onResult(Activity activity, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (activity.shouldShowRequestPermissionRationale(permissions[i])) {
                    if (builder.rationale != null) {
                        Toast.makeText(activity, builder.rationale, Toast.LENGTH_LONG).show();
                    }
                } else if (builder.goSettings) {
                    activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + activity.getPackageName())));
                }
                if (builder.callBack != null) {
                    builder.callBack.onDenied(permissions[i]);
                }
                return;
            }
        }
        if (builder.callBack != null) {
            builder.callBack.onGrant();
        }
    }

    /**
     * Receives the system's answer, which a plain Activity would otherwise get itself.
     */
    public static class RequestFragment extends Fragment {
        PermissionWrapper wrapper;
        String[] permissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (wrapper == null) {
                // Re-created by the system without its request: nothing to answer.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || wrapper == null) {
                return;
            }
            Activity activity = getActivity();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            wrapper.onResult(activity, permissions, grantResults);
        }
    }

    public static class Builder {
        private final Context context;
        private String[] permissions = new String[0];
        private String rationale;
        private boolean goSettings;
        private OnRequestPermissionsCallBack callBack;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addPermissions(String[] permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder addPermissionRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder addPermissionsGoSettings(boolean goSettings) {
            this.goSettings = goSettings;
            return this;
        }

        public Builder addRequestPermissionsCallBack(OnRequestPermissionsCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public PermissionWrapper build() {
            return new PermissionWrapper(this);
        }
    }
}
