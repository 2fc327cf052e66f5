package com.calderen.core.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsService;

import java.util.List;

/**
 * Finds a browser that supports Custom Tabs.
 */
public final class CustomTabsHelper {
    private static String packageNameToUse;

    private CustomTabsHelper() {
    }

    /**
     * The package of the default browser when it supports Custom Tabs, else of the first one that
     * does; null when none does.
     */
    public static String getPackageNameToUse(Context context) {
        if (packageNameToUse != null) return packageNameToUse;
        PackageManager pm = context.getPackageManager();
        Intent activityIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
        ResolveInfo defaultViewHandlerInfo = pm.resolveActivity(activityIntent, 0);
        String defaultViewHandler = defaultViewHandlerInfo != null ? defaultViewHandlerInfo.activityInfo.packageName : null;
        List<ResolveInfo> resolvedActivityList = pm.queryIntentActivities(activityIntent, 0);
        String first = null;
        for (ResolveInfo info : resolvedActivityList) {
            Intent serviceIntent = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
            serviceIntent.setPackage(info.activityInfo.packageName);
            if (pm.resolveService(serviceIntent, 0) != null) {
                if (info.activityInfo.packageName.equals(defaultViewHandler)) {
                    packageNameToUse = defaultViewHandler;
                    return packageNameToUse;
                }
                if (first == null) first = info.activityInfo.packageName;
            }
        }
        packageNameToUse = first;
        return packageNameToUse;
    }
}
