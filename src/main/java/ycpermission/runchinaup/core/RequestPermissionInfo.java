/*
 * Holds the permission list and two sets of dialog texts as plain mutable fields. No defaults are
 * set, so each field stays null until its setter is called.
 */
package ycpermission.runchinaup.core;

/**
 * The permissions a screen asks for and the texts of the dialogs that explain them: the first
 * request and the one after a refusal.
 */
public class RequestPermissionInfo {

    /**
     * Permission names as the platform takes them; the same array is stored and returned, so later
     * changes by the caller show through.
     */
    private String[] permissionArr;
    /**
     * Title and message of the dialog shown before the first request.
     */
    private String permissionTitle;
    private String permissionMessage;
    /**
     * Labels of the dialog's two buttons: the cancel text dismisses it, the sure text goes on with
     * the request.
     */
    private String permissionCancelText;
    private String permissionSureText;
    /**
     * The again* fields mirror the first four one for one, for the dialog after a refusal.
     */
    private String againPermissionTitle;
    private String againPermissionMessage;
    private String againPermissionCancelText;
    private String againPermissionSureText;

    public String[] getPermissionArr() {
        return permissionArr;
    }

    /**
     * Keeps the reference, not a copy.
     */
    public void setPermissionArr(String[] permissionArr) {
        this.permissionArr = permissionArr;
    }

    public String getPermissionTitle() {
        return permissionTitle;
    }

    public void setPermissionTitle(String permissionTitle) {
        this.permissionTitle = permissionTitle;
    }

    public String getPermissionMessage() {
        return permissionMessage;
    }

    public void setPermissionMessage(String permissionMessage) {
        this.permissionMessage = permissionMessage;
    }

    public String getPermissionCancelText() {
        return permissionCancelText;
    }

    public void setPermissionCancelText(String permissionCancelText) {
        this.permissionCancelText = permissionCancelText;
    }

    public String getPermissionSureText() {
        return permissionSureText;
    }

    public void setPermissionSureText(String permissionSureText) {
        this.permissionSureText = permissionSureText;
    }

    public String getAgainPermissionTitle() {
        return againPermissionTitle;
    }

    public void setAgainPermissionTitle(String againPermissionTitle) {
        this.againPermissionTitle = againPermissionTitle;
    }

    public String getAgainPermissionMessage() {
        return againPermissionMessage;
    }

    public void setAgainPermissionMessage(String againPermissionMessage) {
        this.againPermissionMessage = againPermissionMessage;
    }

    public String getAgainPermissionCancelText() {
        return againPermissionCancelText;
    }

    public void setAgainPermissionCancelText(String againPermissionCancelText) {
        this.againPermissionCancelText = againPermissionCancelText;
    }

    public String getAgainPermissionSureText() {
        return againPermissionSureText;
    }

    public void setAgainPermissionSureText(String againPermissionSureText) {
        this.againPermissionSureText = againPermissionSureText;
    }
}
