/*
 * Shows a list of weather entries once a separate fetch has stored them. onCreateView starts a
 * GetWeatherReport fetch, shows a progress dialog and starts polling. Each poll reads the
 * "WeatherStatus" preference: if true, it binds CommonForAllClasses.list_wether to the list view
 * and closes the dialog; otherwise it schedules the next poll. The fragment reads the fetch result
 * only through that preference flag and that static list.
 */
package com.velrofen.ambaldroid.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.Common.async.GetWeatherReport;
import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.adapters.WeatherAdapter;
import com.velrofen.ambaldroid.bean.Weather;
import com.velrofen.ambaldroid.utilities.CommonForAllClasses;
import com.velrofen.ambaldroid.utilities.MyProgress;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class WeatherReportFragment extends Fragment {

    private ListView lv_weather;
    WeatherAdapter adapter;
    View rootView;
    SharedPreferences myAppPreference;

    public WeatherReportFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        ((SliderView) getActivity()).setTitle("Weather Report");
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_weather_report, container, false);
        myAppPreference = this.getActivity().getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
        // The outcome of this call is not used here; it is picked up later by startTimer through
        // the WeatherStatus flag and the shared list.
        new GetWeatherReport(getActivity().getWindow().getContext()).FetchWeather(5,0,0);
        // init runs before startTimer, so lv_weather is already set when a poll binds the adapter.
        init(rootView);
        MyProgress.show(getActivity(), "", "");
        startTimer();
        return rootView;
    }
    private void init(View view) {
        lv_weather = (ListView) view.findViewById(R.id.listView_weather);
    }

    /**
     * A null or empty list leaves the list view and any earlier adapter unchanged. The only caller
     * passes CommonForAllClasses.list_wether, the same list the adapter is built from.
     */
    private void setdataToadapter(ArrayList<Weather> list) {
        if (list != null && list.size() > 0) {
            adapter = new WeatherAdapter(getActivity(), CommonForAllClasses.list_wether);
            lv_weather.setAdapter(adapter);
        }
    }

    // Polls every two seconds until the weather data has been stored
    private void startTimer() {
        // Each Timer fires once after 2000 ms, and each retry creates a new Timer. The task runs
        // on the timer's own thread, not the UI thread.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                // getActivity() returns null once the fragment is detached, so a tick that fires
                // after leaving the screen stops the polling.
                Activity activity = getActivity();
                if (activity == null)
                    return;
                // The adapter and dialog must be touched on the UI thread, so the status check is
                // posted there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (myAppPreference.getBoolean("WeatherStatus", false)) {
                            setdataToadapter(CommonForAllClasses.list_wether);
                            MyProgress.CancelDialog();
                        } else {
                            // A new poll is scheduled only after a check fails, so at most one
                            // poll is pending at a time.
                            startTimer();
                        }

                    }
                });
            }
        }, 2000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This removes every child of the container that holds rootView, not just rootView.
        if (rootView!=null) {
            ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeAllViews();
            }
        }
    }
}
