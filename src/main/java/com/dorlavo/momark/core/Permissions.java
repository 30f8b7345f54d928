/*
 * Lists the permissions that this app's own manifest requests, read through PackageManager with
 * GET_PERMISSIONS.
 */
package com.dorlavo.momark.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 应用清单中申请的权限
 */
public final class Permissions {
	public static List requestedPermissions(Context context) {
		List permissions = new ArrayList();
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_PERMISSIONS);
			// requestedPermissions is null when the manifest asks for none, and the result is then
			// an empty list.
			if (info.requestedPermissions != null) {
				permissions.addAll(Arrays.asList(info.requestedPermissions));
			}
		} catch (PackageManager.NameNotFoundException e) {
			// When the package lookup fails the trace is printed and an empty list is returned,
			// never null.
			e.printStackTrace();
		}
		return permissions;
	}
}
