/*
 * Stand-in for the permissions-wrapper library's callback (not served by any registry here).
 */
package lolodev.permissionswrapper.callback;

public interface OnRequestPermissionsCallBack {

    void onGrant();

    void onDenied(String permission);
}
