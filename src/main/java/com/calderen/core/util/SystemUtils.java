package com.calderen.core.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * A class that contains static utility methods not related to
 * any particular part of the app.
 *
 */
public class SystemUtils {

    /**
     * Returns whether or not the device has any form of network
     * connection to the outside world (at least a connection to
     * the local device, and also perhaps the Internet).
     *
     * @param context android app context
     * @return whether or not the app has network access
     */
    public static boolean hasConnection(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNet = conMgr.getActiveNetworkInfo();
        // A network that is still connecting counts as connected, so true does not promise that
        // requests will succeed. No active network means false.
        return (activeNet != null) && activeNet.isConnectedOrConnecting();
    }

    /**
     * Returns whether or not the version's SDK is 23 or later.
     *
     * @return whether or not the version's SDK is 23 or later
     */
    public static boolean hasSdk23() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }

    /**
     * Returns whether or not the version's SDK is 24 or later.
     *
     * @return whether or not the version's SDK is 24 or later
     */
    public static boolean hasSdk24() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N);
    }

    /**
     * Returns whether or not the version's SDK is 26 or later.
     *
     * @return whether or not the version's SDK is 26 or later
     */
    public static boolean hasSdk26() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O);
    }

    /**
     * Returns whether or not the version's SDK is 28 or later.
     *
     * @return whether or not the version's SDK is 28 or later
     */
    public static boolean hasSdk28() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P);
    }


    /**
     * Returns whether or not the version's SDK is 29 or later.
     *
     * @return whether or not the version's SDK is 29 or later
     */
    public static boolean hasSdk29() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q);
    }

    /**
     * Returns whether or not the version's SDK is 30 or later.
     *
     * @return whether or not the version's SDK is 30 or later
     */
    public static boolean hasSdk30() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R);
    }

    /**
     * Transport the user to Google Play
     *
     * @param context context used to start the activity
     */
    public static void openPlayStore(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Always opens the listing for com.calderen, whatever package the calling app has.
        intent.setData(Uri.parse("market://details?id=com.calderen"));
        try {
            // No FLAG_ACTIVITY_NEW_TASK is set, so context should be an Activity. If no app
            // handles the market scheme, the web listing opens instead.
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            // no store app installed, fall back to the website
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.calderen")));
        }
    }


    /**
     * Retrieve an arraylist of any object from the arraylist file
     *
     * @param context context
     * @return the list
     */
    public static ArrayList<?> retrieveArrayListFromFile(Context context, String fileName) {
        // Returns null on any failure, such as a missing file, a wrong class or corrupt data. The
        // element type is unchecked, so callers cast the elements themselves.
        ArrayList<?> listOfObj = null;
        try (FileInputStream fis = context.openFileInput(fileName)) {
            // Uses Java serialization, so the stored classes must stay compatible between
            // writeArrayListToFile and this read.
            ObjectInputStream ois = new ObjectInputStream(fis);
            listOfObj = (ArrayList<?>) ois.readObject();
            ois.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listOfObj;
    }


    /**
     * Retrieve a file name string from the given file
     *
     * @param context context
     * @return the file name, or null if it cannot be read
     */
    public static String retrieveFileNameFromFile(Context context, String fileName) {
        String fileNameString = null;
        try (FileInputStream fis = context.openFileInput(fileName)) {
            ObjectInputStream ois = new ObjectInputStream(fis);
            // A file holding anything but a String throws ClassCastException, which is caught, so
            // null is returned.
            fileNameString = (String) ois.readObject();
            ois.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileNameString;
    }

    /**
     * Write list of any object into a file
     *
     * @param context context
     * @param list the list
     * @return true if success
     */
    public static boolean writeArrayListToFile(Context context, String fileName, ArrayList<?> list) {
        // MODE_PRIVATE replaces any existing file of that name. A non-serializable element
        // raises NotSerializableException, which is an IOException, so false is returned.
        try (FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(list);
            oos.close();
            return true;
        }
        catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Write a file name string into a file
     *
     * @param context context
     * @param fileNameString the file name to store
     * @return true if success
     */
    public static boolean writeFileNameToFile(Context context, String fileName, String fileNameString) {
        // Pairs with retrieveFileNameFromFile, and both calls must use the same file name.
        try (FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(fileNameString);
            oos.close();
            return true;
        }
        catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

}
