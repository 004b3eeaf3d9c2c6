/*
 * Enforces a per-user license for an App Inventor extension, checked once in the constructor and
 * skipped when the companion form is running. On the first run it downloads a CSV list on a
 * background thread, matches a user name taken from the app's package, saves the result to
 * SharedPreferences named after the extension, and may show an alert. Later runs read only those
 * saved flags: registered users get an offline expiry check, and unregistered ones get a blocking
 * alert. A non-cancelable alert ends the app when it closes.
 */
package com.rentenor.admobcore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.google.appinventor.components.runtime.ComponentContainer;
import com.google.appinventor.components.runtime.ReplForm;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

public class Extension {

    private final Activity activity;
    private final Context context;

    private final String register = "You are not registered user! Please buy this extension from the developer.";
    private final String validity = "Extension validity expired! Please renew validity from the extension developer.";

    private final String frameworkPackage = "appinventor";

    private final boolean isCompanion;
    private final String title;
    private final boolean isRegistered;
    private final boolean isRequested;

    private final String renew = "Renew";
    private final String buy = "Buy";

    private String link = "https://t.me/sampledeveloper";

    /**
     * Set only by the background download and read in its finally block to choose whether an alert
     * is shown.
     */
    private boolean registered;
    private boolean expired;
    private boolean network = false;
    private boolean exception = false;

    /**
     * Shared with ShowAlert: when false, any way of closing the dialog finishes the activity and
     * exits the process.
     */
    private boolean cancelable;
    private String message;
    private String button;

    /**
     * Holds the CSV header row; each later row adds one entry at the same index to names,
     * validitys, versions and links, so a single index describes one user.
     */
    ArrayList<String> coloums = new ArrayList<>();
    private ArrayList<String> names = new ArrayList<>();
    private ArrayList<String> validitys = new ArrayList<>();
    private ArrayList<String> versions = new ArrayList<>();
    private ArrayList<String> links = new ArrayList<>();

    Extension(ComponentContainer container, String extensionName) {

        activity = container.$context();
        context = container.$context();
        //Check if the companion is running
        isCompanion = container.$form() instanceof ReplForm;
        title = extensionName;

        final SharedPreferences myPrefs = context.getSharedPreferences(title, Context.MODE_PRIVATE);
        isRegistered = myPrefs.getBoolean("Registered", false);
        isRequested = myPrefs.getBoolean("Requested", false);

        // Exactly one branch runs per launch. The "Requested" flag is written after the first
        // download attempt, so that attempt happens only once per install unless preferences are
        // cleared.
        if (!isCompanion && !isRequested) {
            Log.d(title,"Requesting user list for the first time.");
            // The network read must not run on the main thread, so doInBackground runs on its own
            // thread and posts any alert back with runOnUiThread.
            Thread thread = new Thread(this::doInBackground);
            thread.start();
        } else if (!isCompanion && isRegistered) {
            link = myPrefs.getString("ContactLink", "https://t.me/sampledeveloper/");
            // A missing ExpireDate reads as 0, which gives a large negative day count and so an
            // expired alert.
            offlineDays(myPrefs.getLong("ExpireDate", 0));
        } else if (!isCompanion && isRequested && !isRegistered) {
            Log.e(title,"User is not in list.");
            cancelable = false;
            message = register;
            button = buy;
            ShowAlert();
        }
    }

    private void doInBackground() {

        try {
            //Decode base64 string.
            byte[] decode = Base64.getDecoder().decode("aHR0cHM6Ly9yYXcuZ2l0aHVidXNlcmNvbnRlbnQuY29tL2pld2Vsc2hram9ueS9QdWJsaWNGb2xkZXIvbWFpbi8=");
            String com_url = new String(decode);

            // The file fetched is the extension title plus ".csv", appended to the decoded base
            // address.
            HttpURLConnection conn = (HttpURLConnection) new URL(com_url + title + ".csv").openConnection();
            conn.setRequestProperty("User-Agent", "Mozilla/5.0");
            //Disable cache on phone.
            conn.setUseCaches(false);
            conn.setDefaultUseCaches(false);
            //Set no-cache.
            conn.setRequestProperty("Cache-Control", "no-cache");

            //Read the site content.
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

            coloums = new ArrayList<>(Arrays.asList(reader.readLine().split(",")));
            String line;

            while ((line = reader.readLine()) != null) {

                // Columns are positional: name, validity, version, contact link.
                String[] nVC = line.split(",");
                //Add every parameter to a list.
                names.add(nVC[0]);
                validitys.add(nVC[1]);
                versions.add(nVC[2]);
                links.add(nVC[3]);
            }

            reader.close();
            // Marks a completed download; only after this can the finally block show an alert.
            network = true;

            String packages = activity.getClass().getPackage().getName();
            String[] definition = packages.split("\\.");

            // The package is split on dots. For "appinventor.ai_john.MyApp", definition[0]
            // matches, and definition[1] "ai_john" becomes the name "john". The || stops early, so
            // definition[2] is read only when the first test fails.
            if (definition[0].equalsIgnoreCase(frameworkPackage) || definition[2].equalsIgnoreCase(frameworkPackage)) {

                String nameVersion = definition[1].replaceAll("ai_", "").toLowerCase();

                //Look for the current user in the list.
                if (names.contains(nameVersion)) {

                    //If we have the user.
                    days(names.indexOf(nameVersion));
                } else {

                    Log.e(title,"User is not in list. Maybe user name is: " + nameVersion);
                    //Disable registration status.
                    updater();
                }

            } else {

                //Look for the user name taken from the package of the app or the extension.
                if (names.contains(definition[2].toLowerCase())) {

                    // Other packages try the third segment first, then the second: for
                    // "com.foo.bar" the names "bar" then "foo" are looked up.
                    days(names.indexOf(definition[2].toLowerCase()));

                } else if (names.contains(definition[1].toLowerCase())) {

                    days(names.indexOf(definition[1].toLowerCase()));

                } else {

                    Log.e(title,"User is not in list. Maybe user name is: " + definition[2].toLowerCase() + " or " + definition[1].toLowerCase());
                    updater();
                }
            }


        } catch (UnknownHostException e) {
            //If can't get data.
            Log.e(title, e.getMessage());
            // A host that cannot be resolved leaves network false, so no alert is shown. The
            // stored flags are rewritten unchanged and "Requested" stays false, so the next launch
            // tries again.
            exception = true;
            network = false;
            TinyDb(isRegistered, isRequested, "", 0);

        } catch (Exception e) {

            Log.e(title, e.getMessage());
            // The finally block shows nothing when an exception was caught, so the Exit message
            // set here is not displayed from this method.
            exception = true;
            message = e.getMessage();
            button = "Exit";
            cancelable = false;
            TinyDb(isRegistered, isRequested, "", 0);

        } finally {

            //Show the alert once the list has been checked.
            if (!exception && network) {
                //To show the user is not registered.
                if (!registered)
                    activity.runOnUiThread(this::ShowAlert);
                //To show the user that license has expired.
                else if (expired)
                    activity.runOnUiThread(this::ShowAlert);
            }
        }
    }

    private void offlineDays(long date) {

        //Change long to days.
        int days = (int) ((date - System.currentTimeMillis()) / (1000 * 60 * 60 * 24));

        //If days is in minus means days are over.
        if (days < 0) {

            Log.e(title,"User has no more validity, need to renew.");
            cancelable = true;
            //Show alert when license expired.
            message = validity;
            button = renew;
            //Only show when we are not on the companion.
            ShowAlert();

        } else
            Log.d(title,"User is verified");
    }

    private void days(int index) {

        registered = true;
        cancelable = true;

        link = "https://" + links.get(index);
        Log.d(title, "Got contact link is: " + link);

        // The validity column is epoch milliseconds. For example, now plus 3 days and 5 hours
        // gives days = 3.
        long date = Long.valueOf(validitys.get(index));
        int days = (int) ((date - System.currentTimeMillis()) / (1000 * 60 * 60 * 24));
        Log.d(title, "Got validity is: " + date);
        Log.d(title, "Remain days: " + days);

        // Saves the user as registered and requested before the expiry test, so later launches
        // take the offline path even when this check finds the license expired.
        TinyDb(true, true, link, date);

        //If days is in minus means days are over.
        if (days < 0) {

            Log.e(title, "User has no more validity, need to renew");
            expired = true;
            //Show alert when license expired.
            message = validity;
            button = renew;

        } else {
            expired = false;
            Log.d(title, "User is verified");
        }
    }

    /**
     * Saves "Requested" as true and "Registered" as false, so every later launch shows the buy
     * alert at once without downloading the list again.
     */
    private void updater() {
        //Disable registration status.
        TinyDb(false, true, "", 0);
        registered = false;
        cancelable = false;
        //Show alert when the user is not registered.
        message = register;
        button = buy;
    }

    //Stores the registration state locally.
    private void TinyDb(boolean status1, boolean status2, String link, long expire) {

        SharedPreferences.Editor myEditor = context.getSharedPreferences(title, Context.MODE_PRIVATE).edit();
        myEditor.putBoolean("Registered", status1);
        myEditor.putBoolean("Requested", status2);

        // An empty link skips both keys, keeping any earlier ExpireDate and ContactLink; the
        // exception paths rely on this to change only the two flags.
        if (!link.isEmpty()) {
            myEditor.putLong("ExpireDate", expire);
            myEditor.putString("ContactLink", link);
        }

        // commit writes synchronously, so the flags are stored before the constructor or an alert
        // can end the process.
        myEditor.commit();
    }

    private void ShowAlert() {

        AlertDialog alertDialog = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
        alertDialog.setTitle(title + " Extension");
        alertDialog.setMessage(message);
        alertDialog.setCancelable(cancelable);
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Exit", (dialogInterface, i) -> {
            activity.finish();
            System.exit(0);
        });
        // Clicking a button also dismisses the dialog, so with cancelable false the dismiss
        // listener exits right after the link activity is started.
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, button, (dialogInterface, i) -> {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            activity.startActivity(intent);
        });
        alertDialog.setOnDismissListener(dialog -> {
            if (!cancelable) {
                activity.finish();
                System.exit(0);
            }
        });
        // Cancel is also handled here, because back-press or outside-touch cancellation must end
        // the app too when the alert is not cancelable.
        alertDialog.setOnCancelListener(dialog -> {
            if (!cancelable) {
                activity.finish();
                System.exit(0);
            }
        });

        alertDialog.show();
    }
}
