/*
 * Reads application meta-data from the app's manifest through PackageManager and returns a value
 * as boolean, String, long or int. The string, long and int readers share getManifestBundle, which
 * returns null when the package lookup fails. The boolean reader does its own lookup instead. Each
 * reader turns null or empty arguments, missing keys and unparseable values into a default (false,
 * null or 0) rather than throwing.
 */
package com.util.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;

public class ManifestUtils
{
    public static boolean getBooleanFromManifest(Context context, String name)
    {
        if(context == null || name == null || name.equals(""))
            return false;

        PackageManager pm = context.getPackageManager();
        try
        {
            // A missing key makes getBoolean return false, and any exception from the lookup is
            // caught below, which also leads to false.
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = ai.metaData;
            if(data != null)
            {
                return data.getBoolean(name);
            }
        }
        catch(Exception e)
        {

        }
        return false;
    }

    public static Bundle getManifestBundle(Context context)
    {
        // The context must be non-null here, because only NameNotFoundException is caught and it
        // leads to a null result.
        PackageManager pm = context.getPackageManager();
        try
        {
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return ai.metaData;
        }
        catch(NameNotFoundException e)
        {

        }
        return null;
    }

    public static String getStringFromManifest(Context context, String name)
    {
        if(context == null || name == null || name.equals(""))
            return null;

        Bundle data = getManifestBundle(context);
        if(data != null)
        {
            if(data.containsKey(name) == false)
                return null;

            Object obj = data.get(name);
            if(obj != null)
            {
                // Any stored type becomes text, so an integer meta-data value 42 is returned as
                // "42".
                return obj.toString();
            }
        }
        return null;
    }

    public static long getLongFromManifest(Context context, String name)
    {
        if(context == null || name == null || name.equals(""))
            return 0;

        Bundle data = getManifestBundle(context);
        if(data != null)
        {
            if(data.containsKey(name) == false)
                return 0;

            Object obj = data.get(name);
            if(obj != null)
            {
                try {
                    // Parsing goes through text, so an integer 5 yields 5L, while a float such as
                    // 1.5 fails to parse and 0 is returned.
                    return Long.parseLong(obj.toString());
                } catch (Exception e) {
                }
            }
        }
        return 0;
    }

    public static int getIntFromManifest(Context context, String name)
    {
        if(context == null || name == null || name.equals(""))
            return 0;

        Bundle data = getManifestBundle(context);
        if(data != null)
        {
            if(data.containsKey(name) == false)
                return 0;

            Object obj = data.get(name);
            if(obj != null)
            {
                try {
                    // A string such as "3000000000" lies outside int range, so parsing fails and 0
                    // is returned.
                    return Integer.parseInt(obj.toString());
                } catch (Exception e) {
                }
            }
        }
        return 0;
    }
}
