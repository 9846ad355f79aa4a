/*
 * Stand-in for the Nammu runtime-permission library, which no package registry serves.
 */
package pl.tajchert.nammu;

public interface PermissionCallback {
    void permissionGranted();

    void permissionRefused();
}
