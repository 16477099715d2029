/*
 * Static helpers shared by the app's screens: stream copying, asset reading, date and weekday
 * formatting, HTTP calls that parse the response body as JSON, lenient JSON field readers,
 * emptiness checks, encoding of a path's last segment, network and layout checks, and picture-file
 * creation and deletion under the public Pictures directory. The only state is the static
 * filePath, which createImageFile sets on success so a later step can find the file it made. The
 * three network methods share one flow: fill the URL with String.format, open a connection, read
 * the whole body only on HTTP 200, and turn any failure into null or false instead of an
 * exception.
 */
package com.velrofen.ambaldroid.utilities;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    
    /**
     * Copies in 1024-byte chunks until read returns -1, writing only count bytes each round
     * because the last read may fill less of the buffer. Any exception stops the copy and is
     * swallowed; neither stream is closed here, so the caller keeps ownership of both.
     */
    public static void CopyStream(InputStream is, OutputStream os)
    {
        final int buffer_size=1024;
        try
        {
            byte[] bytes=new byte[buffer_size];
            for(;;)
              {
                int count=is.read(bytes, 0, buffer_size);
                if(count==-1)
                    break;
                os.write(bytes, 0, count);
              }
        }
        catch(Exception ex){}
    }

    /**
     * Reads the whole asset into one buffer sized by available() and decodes it with the platform
     * default charset. An IOException, such as a missing asset, is printed and rethrown unchecked,
     * so the method never returns null from a failure.
     */
    public static String readFileFromAssets(String filename, Context context) {

        String output = null;
        try {
            InputStream is = context.getAssets().open(filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
             output = new String(buffer);
        } catch (IOException ex) {
            System.out.println("exception :" + ex.getMessage());
            throw new RuntimeException(ex);
        }
        return output;
    }

    


    /*
      * hide keyboard
      */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focused = activity.getCurrentFocus();
        // Without a focused view there is no window token to pass, and calling getWindowToken on
        // null would throw.
        if (focused == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
    }

    /*
      * get Current date
      */
    public static String getCurrentDate() {
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale, so the result always
        // has the four-two-two digit yyyy-MM-dd shape.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        return sdf.format(new Date());
    }

    /**
     * Parses a yyyy-MM-dd string, reads Calendar.DAY_OF_WEEK and maps it to an English name
     * through getIntToDay. On a parse failure the stack trace is printed and dayOfWeek stays 0,
     * which getIntToDay turns into an empty string.
     */
    public static String getDay(String dateText) {
        Calendar calendar = Calendar.getInstance();
        System.out.println("date " + dateText);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);

        int dayOfWeek = 0;
        try {

            Date date = formatter.parse(dateText);
            calendar.setTime(date);
            dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

            SimpleDateFormat sdf = new SimpleDateFormat("EEEE");

            String strDate = sdf.format(dayOfWeek);

            System.out.println("Day of Week = " + dayOfWeek + strDate);

        }catch (Exception e){
            e.printStackTrace();
        }
        return getIntToDay(dayOfWeek);

    }

    /**
     * Follows Calendar's numbering, where 1 is Sunday and 7 is Saturday; any value outside 1 to 7,
     * including the 0 getDay passes after a failed parse, yields "".
     */
    private static String getIntToDay(int day) {
        String dayName = "";
        switch (day) {
            case 1:
                dayName = "Sunday";
                break;
            case 2:
                dayName = "Monday";
                break;
            case 3:
                dayName = "Tuesday";
                break;
            case 4:
                dayName = "Wednesday";
                break;
            case 5:
                dayName = "Thursday";
                break;
            case 6:
                dayName = "Friday";
                break;
            case 7:
                dayName = "Saturday";
                break;
        }
        return dayName;
    }

    /*
       * get current time
       */
    public static String getCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        // HH is the 24-hour field, so half past three in the afternoon reads 15:30:00 rather than
        // 03:30:00.
        SimpleDateFormat formatter1 = new SimpleDateFormat("HH:mm:ss");
        return formatter1.format(calendar.getTime());
    }

    /*
      * this function is used for adding url and return in jsonObject
      */
    public static JSONObject getJsonData(String urlstring, String... args) {
        // Args are substituted into urlstring by String.format, so the URL must hold matching
        // specifiers, e.g. "item?id=%s" with "7" gives "item?id=7". Null comes back for a non-200
        // status, a network failure or a body that is not a JSON object; exceptions are printed,
        // not thrown.
        JSONObject jsonRes = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(String.format(urlstring, args)).openConnection();
            // Only connecting is limited to 30 seconds; no read timeout is set, so reading the
            // body can wait longer.
            conn.setConnectTimeout(30000);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = conn.getInputStream();
                ByteArrayOutputStream outResBytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int bytesRead = 0;

                // read returns -1 only at end of stream, so the >= 0 test keeps looping through
                // any zero-length reads.
                while ((bytesRead = inputStream.read(buffer)) >= 0) {
                    outResBytes.write(buffer, 0, bytesRead);
                }
                outResBytes.close();
                inputStream.close();

                byte[] ResBytes = outResBytes.toByteArray();
                if (ResBytes != null) {
                    // Decoded with the platform default charset; an empty or non-object body makes
                    // the constructor throw, and the catch leaves the result null.
                    jsonRes = new JSONObject(new String(ResBytes));
                } else {
                    jsonRes = null;
                }
            }
        } catch (Exception e) {

            System.out.println("in exception is json object" + e.getMessage());
        }
        return jsonRes;
    }

    /*
      * this function is used for adding url and return in array object
      */
    public static JSONArray getJsonArray(String urlstring, String... args) {
        // Same flow as getJsonData but parses a JSON array and returns null straight from the
        // catch; the finally block disconnects on success, non-200 and failure alike.
        JSONArray jsonRes = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(String.format(urlstring, args)).openConnection();

            conn.setConnectTimeout(30000);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = conn.getInputStream();

                ByteArrayOutputStream outResBytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int bytesRead = 0;

                while ((bytesRead = inputStream.read(buffer)) >= 0) {
                    outResBytes.write(buffer, 0, bytesRead);
                }

                // Close errors are swallowed so a failed close cannot discard a fully read body;
                // closing a ByteArrayOutputStream has no effect, so toByteArray below still
                // returns every byte.
                closeOutputStream(outResBytes);
                closeInputStream(inputStream);

                byte[] ResBytes = outResBytes.toByteArray();
                if (ResBytes != null) {
                    jsonRes = new JSONArray(new String(ResBytes));
                }
            }
        } catch (Exception ex) {

            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return jsonRes;
    }

    /*
      * this function is used for adding url and return in boolean.(true/false)
      */
    public static boolean postJsonData(String urlstring, String... args) {
        // No request method is set, so this sends HttpURLConnection's default GET like the other
        // two; every failure path, including a non-200 status, ends as false.
        boolean returnValue = false;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(String.format(urlstring, args)).openConnection();
            conn.setConnectTimeout(30000);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = conn.getInputStream();

                ByteArrayOutputStream outResBytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int bytesRead = 0;

                while ((bytesRead = inputStream.read(buffer)) >= 0) {
                    outResBytes.write(buffer, 0, bytesRead);
                }
                closeOutputStream(outResBytes);
                closeInputStream(inputStream);

                byte[] ResBytes = outResBytes.toByteArray();
                if (ResBytes != null) {

                    // The Boolean string constructor yields true only when the body equals "true"
                    // ignoring case, so "TRUE" gives true while "1", "yes" or "true" followed by a
                    // newline give false.
                    returnValue = new Boolean(new String(ResBytes));
                }
            }
        } catch (Exception e) {
            returnValue = false;
        }
        return returnValue;
    }

    /*
      * this function is used close output stream
      */
    private static void closeOutputStream(OutputStream output) {
        try {
            // Ignoring the IOException lets callers go on to use data they already read.
            output.close();
        } catch (IOException ex) {
        }
    }

    /*
      * this function is used close input stream
      */
    private static void closeInputStream(InputStream input) {
        try {
            input.close();
        } catch (IOException ex) {

        }
    }

    /*
      * this function is used get integer return
      */
    public static int getJsonIntValue(JSONObject json, String key) {
        try {
            // Returns 0 for both a missing key and a value that cannot be coerced, so callers
            // cannot tell a stored 0 from an absent one; a numeric string such as "42" is coerced
            // to 42.
            return json.getInt(key);
        } catch (JSONException ex) {

            return 0;
        }
    }
    /*
     * this function is used get long value, 0 if missing
     */


    public static long getJsonLongValue(JSONObject json, String key) {
        try {
            // Same coercion as getJsonIntValue, so a string "9000000000" becomes that long while a
            // non-numeric value falls back to 0.
            return json.getLong(key);
        } catch (JSONException ex) {
            return 0;
        }
    }

    /*
      * this function is used get string value, the key itself if missing
      */

    public static String getJsonStringValue(JSONObject json, String key) {
        try {
            // getString coerces non-string values, so a stored number 5 comes back as "5".
            return json.getString(key);
        } catch (JSONException ex) {

            return key;
        }
    }

    /*
      * this function is used  if value is ampty or not
      */
    public static boolean isPropertyEmpty(String value) {
        if (value == null)
            return true;
        // Whitespace counts as empty: "  " trims to "" and returns true.
        if (value.trim().equals(""))
            return true;
        return false;
    }
    /*
     * this function is used check string is not empty
     */


    public static boolean isPropertyNotEmpty(String value) {
        return !isPropertyEmpty(value);
    }

    /*
     * this function is used get string url encoding
     */
    public static String encodeURL(String path) {
        // Only the part after the last slash is encoded, so directory separators survive: for
        // "/a/b c.png" pos is 3 and the result is "/a/" plus "b+c.png". URLEncoder uses form
        // encoding, turning a space into + rather than %20; a path with no slash gives pos 0 and
        // encodes the whole string.
        int pos = path.lastIndexOf("/") + 1;
        return path.substring(0, pos) + URLEncoder.encode(path.substring(pos));
    }

    /*
     * this function is used for testing url encoding
     */

    public static void main(String[] args) {

        // Prints the sample path with only its final segment encoded, the space turned into +.
        System.out.println(encodeURL("/sdf/sfsdf/sdfsdfs/sfs sfds.png"));

    }

    /*
     * this function is used check interneet connection
     */

    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so the null check comes
        // first and && keeps the later calls from running on null.
        if (cm.getActiveNetworkInfo() != null && cm
                .getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /*
     * this function is used for set view margin
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        // Views whose layout params carry no margins are left untouched without error;
        // requestLayout makes the new margins apply on the next layout pass.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }


    /**
     * Absolute path of the file createImageFile last created; it keeps its old value when creation
     * fails or requestCode is not 1, and it is shared by every caller.
     */
    public static String filePath;

    /**
     * Creates an empty .jpg file in the public Pictures directory named from a fixed prefix plus a
     * yyyyMMdd_HHmmss stamp; createTempFile adds a generated part, so two calls in the same second
     * still get distinct names. Exceptions are printed and null is returned instead of the
     * declared IOException.
     */
    public static File createImageFile(FragmentActivity activity, int requestCode) throws
            IOException {
        File image = null;
        // Create an image file name
        try {
            String timeStamp = "Mycar" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new
                    Date()) + "_";

            // Concatenating with "" turns the File into its path string before a new File is built
            // from it.
            String path = "" + Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

            File storageDir = new File(path);
            // Only requestCode == 1 creates a file; any other value returns null.
            switch (requestCode) {
                case 1:
                    image = File.createTempFile(
                            timeStamp,  /* prefix */
                            ".jpg",         /* suffix */
                            storageDir      /* directory */
                    );
                    filePath = image.getAbsolutePath();
                    return image;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Delete temp image
     */
    public static void deleteDirctory() {

        // Works on one named subfolder of public Pictures, deleting files that pass the name
        // filter and then the folder itself; File.delete removes a folder only when it is empty,
        // so any file left by the filter keeps the folder in place.
        File dirToResize = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/acmeapp");
        if (dirToResize.exists() && dirToResize.isDirectory()) {
            String[] children = dirToResize.list();
            for (int i = 0; i < children.length; i++) {
                String filename = children[i];
                if (filename.endsWith(".jpeg") || filename.endsWith(".jpg") && filename.startsWith("temp") || filename.startsWith("tempp")) {
                    new File(dirToResize, filename).delete();
                }
            }
            dirToResize.delete();
        }
    }

    /**
     * Delete file from specified path
     *
     * @param filepath
     */
    public static void deleteFile(final String filepath) {
        File file = new File(filepath);
        // The result of delete is not checked, so a file that cannot be removed is skipped
        // silently.
        if (file.exists())
            file.delete();
    }

    /**
     * Check file exits or not
     *
     * @param filepath
     */
    public static boolean isFileExit(String filepath) {
        // True for any existing path, a directory as well as a file.
        return (new File(filepath).exists()) ? true : false;
    }

}
