package com.norrofen.hifish.base.utils;

/**
 * Callback of {@link PermissionsManager}: {@link #onGranted()} once every asked permission is
 * granted, {@link #onDenied(String)} for the first one refused.
 */
public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
