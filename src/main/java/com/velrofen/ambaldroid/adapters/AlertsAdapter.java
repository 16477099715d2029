/*
 * List adapter for alerts. Each row shows the URL-decoded subject and content, and shows a marker
 * for alerts with status 0. Tapping a row first runs updatechanges, which passes the alert id to
 * updateAlertsNotify and pushes the new count from getNotificationAlerts to the SliderView drawer.
 * It then hands the alert to the host through AdapterInterface.setadaptertitle, using a key chosen
 * from the alert content. The click path casts the context to both SliderView and
 * AdapterInterface, so the host must be both. Showpopup builds an OK/Cancel dialog whose OK button
 * warns when there is no network.
 */
package com.velrofen.ambaldroid.adapters;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.Common.RestUrl;
import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.bean.AlertDetail;
import com.velrofen.ambaldroid.bean.TestDriveBook;
import com.velrofen.ambaldroid.database.AmbalDbHelper;
import com.velrofen.ambaldroid.interfaces.AdapterInterface;
import com.velrofen.ambaldroid.utilities.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AlertsAdapter extends BaseAdapter {
    Context context;
    List<AlertDetail> rowItems;
    public static  int id;
    private int positionValue=-1;
    private TestDriveBook testDrive;
    RestUrl resturl;
    private SharedPreferences myAppPreference;
    private SharedPreferences.Editor edit;
    FragmentManager fm;

    public AlertsAdapter(FragmentActivity activity,
                         ArrayList<AlertDetail> testlist,
                         FragmentManager fragmentManager) {

    }

    /**
     * The caller's list is kept as is, not copied, so the caller and the adapter share one list
     * and see the same changes. The FragmentTransaction argument is not stored.
     */
    public AlertsAdapter(Context context, List<AlertDetail> items, FragmentManager fm, FragmentTransaction fragmentTransaction) {
        myAppPreference = context.getSharedPreferences(
                "APPLIACATION_PREFERENCE",
                Context.MODE_PRIVATE);
        this.context = context;
        resturl = new RestUrl();
        rowItems = items;
        this.fm=fm;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only a newly inflated row gets a new holder. Recycled rows reuse the holder kept in the
        // view tag, so every bound value must be set again below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.snippet_alerts_list_row,
                    null);
            holder = new ViewHolder();
            holder.txtTitle = (TextView) convertView.findViewById(R.id.txt_title);
            holder.txtContent = (TextView) convertView.findViewById(R.id.txt_content);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        // Unread alerts show the marker view
        if (rowItems.get(position).getStatus() == 0) {

            // Visibility is set in both branches so that a recycled row never keeps the marker
            // state of the alert it showed before.
            convertView.findViewById(R.id.hi).setVisibility(View.VISIBLE);
            holder.txtTitle.setTypeface(null, Typeface.BOLD);
            holder.txtContent.setTypeface(null, Typeface.NORMAL);
        } else {
            convertView.findViewById(R.id.hi).setVisibility(View.GONE);
            holder.txtTitle.setTypeface(null, Typeface.BOLD);
            holder.txtContent.setTypeface(null, Typeface.NORMAL);
        }
        // A new listener is attached on every bind so that it captures this row's position. The
        // list must not change order between binding and a tap unless notifyDataSetChanged has run
        // in between.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDetail ad = rowItems.get(position);
                Log.e("AlertsAdapter", "alertdetails  " + rowItems.get(position).getId());
                // The drawer count is refreshed before the host is told about the tap.
                updatechanges(position);
                // The content is trimmed and compared exactly. For example, " 4 " gives "sales",
                // "5" gives "services", and "45" or any other text gives "AllAlerts".
                if (ad.getContent().trim().equals("5")) {
                    ((AdapterInterface) context).setadaptertitle("services", ad);
                } else if (ad.getContent().trim().equals("4")) {
                    ((AdapterInterface) context).setadaptertitle("sales", ad);
                } else {
                    ((AdapterInterface) context).setadaptertitle("AllAlerts", ad);

                }
            }
        });

        try {
            Log.e("AlertsAdapter", "alertdetails  " + rowItems.get(position).getSubject());
            // Subject and content arrive URL-encoded; "+" becomes a space, and a % that starts no
            // escape is kept as a literal percent sign.
            holder.txtTitle.setText(URLDecoder.decode(rowItems.get(position).getSubject().replaceAll("%(?![0-9a-fA-F]{2})", "%25"), "UTF-8"));
            // Content uses the same decoding as the subject. For example, "50%+off" first becomes
            // "50%25+off", which then decodes to "50% off".
            holder.txtContent.setText(URLDecoder.decode(rowItems.get(position).getContent().replaceAll("%(?![0-9a-fA-F]{2})", "%25"), "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        return convertView;
    }

    /**
     * The database is first opened and closed once. A second helper then runs createDatabase and
     * openDataBase before the update. The unread count is read only after updateAlertsNotify, so
     * it already includes this alert's change.
     */
    private void updatechanges(int position) {
        AmbalDbHelper ambalDbHelper = new AmbalDbHelper(context);
        ambalDbHelper.openDataBase();
        ambalDbHelper.close();

        AmbalDbHelper ambalDbHelper1 = new AmbalDbHelper(context);
        ambalDbHelper1.createDatabase();
        ambalDbHelper1.openDataBase();
        ambalDbHelper1.updateAlertsNotify(rowItems.get(position).getId());
        // This cast throws ClassCastException unless the adapter was created with a SliderView
        // context.
        SliderView slider = (SliderView) context;
        // The id field of the returned FuelBean holds the unread count shown in the drawer.
        int count = ambalDbHelper1.getNotificationAlerts().getId();
        slider.updateNavDrawer(String.valueOf(count));
        Log.e("Alerts_123",String.valueOf(ambalDbHelper1.getNotificationAlerts().getId()));
        ambalDbHelper1.close();
    }

    @Override
    public int getCount() {
        return rowItems.size();
    }

    @Override
    public AlertDetail getItem(int position) {
        return rowItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first element that is equal, so for duplicate items the id is the
        // earlier position rather than this one.
        return rowItems.indexOf(getItem(position));
    }

    /* private view holder class */
    private class ViewHolder {
        TextView txtTitle;
        TextView txtContent;
        ImageView img_cariocn;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private class AlertDeleteTask extends AsyncTask<Void,Void,Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            HashMap<String, String> alarm_param = new HashMap<String, String>();
            alarm_param.put("date", "2016-05-19");
            System.out.println(alarm_param);

            try {
                final String resultstr = resturl.queryRESTurlONline(context,
                        "home/format/json", "post", "internal",alarm_param);
                if (resultstr != null) {
                    JSONObject result = new JSONObject(resultstr);
                    JSONArray jarray= result.optJSONArray("app_alerts");
                    for (int i = 0 ; i < jarray.length() ; i++){

                    };
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (testDrive.getStatus().equals("success")) {
                rowItems.remove(positionValue);
                notifyDataSetChanged();
            }
            else {
                Toast.makeText(context,testDrive.getErrors(),Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The dialog is built on dialogContext, but the connectivity check and the toast use the
     * adapter's own context. Both buttons only close the dialog, apart from the offline toast.
     */
    public void Showpopup(String message, final Context dialogContext) {
        AlertDialog.Builder alertbox = new AlertDialog.Builder(dialogContext);
        alertbox.setMessage(message);
        alertbox.setTitle("Alert");
        alertbox.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        boolean isInternetPresent = Utils
                                .checkInternetConnection(context);
                        if (!isInternetPresent) {
                            Toast.makeText(context,
                                    "No Network Available",
                                    Toast.LENGTH_SHORT).show();
                        }
                        return;

                    }
                });
        alertbox.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                });
        alertbox.create();
        alertbox.show();
    }
}
