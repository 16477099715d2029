/*
 * Shows a form for editing one saved car and saves the edits. The form is filled from the
 * MyCarDetails passed to newInstance. The user picks dates, a model, a fuel type and a photo from
 * the camera or the gallery. On save, the fields are checked in a fixed order; if they pass, the
 * car is either posted as a multipart upload inside UploadFileToServer or, when there is no
 * connection, written straight to the local DbHandler. The local record's last-but-one flag is
 * "true" when the record still has to reach the server and "false" after a successful upload. The
 * selection fields, PhotoPath and id_mcid are shared state: the listeners set them and the upload
 * and the database writes read them.
 */
package com.velrofen.ambaldroid.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.ChildFragments;
import com.velrofen.ambaldroid.Common.DatePickerFragment;
import com.velrofen.ambaldroid.Common.RestUrl;
import com.velrofen.ambaldroid.Common.UiUtils;
import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.adapters.SimpleDropdownadapter;
import com.velrofen.ambaldroid.bean.MyCarDetails;
import com.velrofen.ambaldroid.bean.TestDriveBook;
import com.velrofen.ambaldroid.database.DbHandler;
import com.velrofen.ambaldroid.interfaces.AdapterInterface;
import com.velrofen.ambaldroid.utilities.CustomMultiPartEntity;
import com.velrofen.ambaldroid.utilities.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * The fragment is its own listener for clicks, focus changes and spinner selections, so each
 * handler switches on the view id to tell the form's controls apart.
 */
public class EditMyCarDetails extends ChildFragments implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemSelectedListener
{
    String filePath;
    String filepath;
    /**
     * Bundle key that newInstance uses to store the car and that onCreateView uses to read it
     * back.
     */
    private static final String DESCRIBABLE_KEY_MyCar = "MyCar_key";
    View rootView;
    SharedPreferences myAppPreference;
    private ScrollView scroll_addaCar;
    TextView edt_iexpiryDate, edt_purchaseDate;
    EditText edt_chaseNo, edt_enginNo, edt_regno;
    private Spinner spin_fuelType, spin_model;
    private SimpleDropdownadapter fueltype_adapter, model_adapter;
    /**
     * Current spinner choices, updated by onItemSelected; the save checks compare them with the
     * placeholder first entries of the two lists.
     */
    String selected_fuel = "", selected_model = "", selectYear = "";
    private ArrayList<String> list_model = new ArrayList<String>();
    private ArrayList<String> list_fuelType = new ArrayList<String>();
    /**
     * Index 0 is a placeholder, so a spinner left at position 0 means no fuel type was chosen and
     * saving is refused.
     */
    private String[] array_fuel = {"Select Fuel Type", "DIESEL", "LPG", "CNG", "PETROL"};
    /**
     * Only one of these is non-null while a date picker is open, and that tells setDated which
     * field receives the picked date.
     */
    DialogFragment picker, purchasePicker;
    private RestUrl resturl;
    private ImageView img_addcar;
    private TestDriveBook carReply;
    private DbHandler myDb;
    /**
     * id keys the local database update, while id_mcid is sent to the server as the "id" part and
     * is also passed to the database update.
     */
    private String id="", id_mcid ="";
    /**
     * The two request codes let onActivityResult tell a camera capture (1) from a gallery pick
     * (2).
     */
    public static int CAMERA_CODE=1;
    private MyCarDetails mycar;
    public static int PICK_IMAGE_REQUEST = 2;
    /**
     * Path of the photo last captured or picked; it stays null until one is chosen, and the upload
     * re-encodes whatever it points to.
     */
    private String PhotoPath;
    String[] menu = {"Camera", "Gallery"};
     SharedPreferences.Editor edit;
    /**
     * Byte length of the multipart body, set just before the POST so the progress listener can
     * turn transferred bytes into a percentage.
     */
    long totalSize = 0;
    /**
     * The car travels as a Serializable argument, so it is restored together with the fragment's
     * arguments; passing null leaves the form empty.
     */
    public static EditMyCarDetails newInstance(MyCarDetails mycar) {
        EditMyCarDetails fragment = new EditMyCarDetails();
        Bundle args = new Bundle();
        args.putSerializable(DESCRIBABLE_KEY_MyCar, mycar);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The order matters: init binds the views, functionalities fills the spinner lists, and only
     * then can settingDataToViews find positions in those lists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ((SliderView) getActivity()).setTitle("Add My Car");
        rootView = inflater.inflate(R.layout.fragment_mycars_form, container, false);
        myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
        resturl = new RestUrl();
        // getArguments is always set by newInstance; the cast result may be null, and that case
        // skips pre-filling.
        mycar = (MyCarDetails) getArguments().getSerializable(DESCRIBABLE_KEY_MyCar);
        init(rootView);
        functionalities();
        if (mycar != null)
            settingDataToViews(mycar, getActivity());
        return rootView;

    }

    private void settingDataToViews(MyCarDetails myCar, FragmentActivity activity)
    {
        // The image name from the car is appended to a fixed upload folder; the same drawable
        // shows while the image loads and if loading fails.
        Picasso.get().load("http://carservice.example/app/uploads/usercar/full/"+myCar.getImage()).placeholder(R.drawable.maruthimodify).error(R.drawable.maruthimodify).into(img_addcar);
        id = myCar.getId();
        id_mcid = myCar.getMc_id();
        edt_chaseNo.setText(myCar.getChassisNo());
        edt_enginNo.setText(myCar.getEngineNo());
        edt_regno.setText(myCar.getRno());
        edt_iexpiryDate.setText(myCar.getiExpDate());
        edt_purchaseDate.setText(myCar.getYear());
        // selectYear mirrors the purchase-date text, and the save handler reads it back from that
        // field before checking it.
        selectYear = myCar.getYear();
        selected_model =  myCar.getModel();
        selected_fuel = myCar.getFuleType();
        // Spinner positions are found by text. A stored model that is missing from the list maps
        // to 0, which is the placeholder, so the user must pick the model again before saving.
        int posModel = getPosition(selected_model, list_model);
        spin_model.setSelection(posModel);
        int posfuel = getPosition(selected_fuel, list_fuelType);
        spin_fuelType.setSelection(posfuel);
    }

    /**
     * Returns the index of the first entry equal to value, ignoring case, or 0 when there is no
     * match. For example, "petrol" in the fuel list gives 4. A null value never matches, because
     * equalsIgnoreCase(null) is false, so it yields 0.
     */
    private int getPosition(String value, List<String> items)
    {
        int position = 0;
        for (int ii = 0; ii < items.size(); ii++) {
            if (items.get(ii).equalsIgnoreCase(value)) {
                position = ii;
                break;
            }
        }
        return  position;
    }
    /**
     * Both lists are cleared first so that recreating the view does not append duplicates. The
     * model list puts "Select Model" before Dashboard.models, so each model sits one position
     * after its index in Dashboard.models.
     */
    private void functionalities() {
        list_model.clear();
        list_model.add("Select Model");
        for (int ii = 0; ii < Dashboard.models.size(); ii++) {
            list_model.add(Dashboard.models.get(ii));
        }
        model_adapter = new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row, list_model);
        spin_model.setAdapter(model_adapter);
        list_fuelType.clear();
        for (int ss = 0; ss < array_fuel.length; ss++) {
            list_fuelType.add(array_fuel[ss]);
        }
        fueltype_adapter = new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row, list_fuelType);
        spin_fuelType.setAdapter(fueltype_adapter);
    }

    /**
     * Binds the form views and registers this fragment for clicks on the image, the two date
     * fields and the save button, for focus on the date fields, and for selection on both
     * spinners.
     */
    private void init(View contentView)
    {
        edt_iexpiryDate = (TextView) contentView.findViewById(R.id.edt_addCar_expdate);
        edt_purchaseDate = (TextView) contentView.findViewById(R.id.edt_addCar_dateOFPurchase);
        edt_chaseNo = (EditText) contentView.findViewById(R.id.edt_addCar_chassis);
        edt_enginNo = (EditText) contentView.findViewById(R.id.edt_addCar_engineNo);
        edt_regno = (EditText) contentView.findViewById(R.id.edt_addCar_rno);
        img_addcar = (ImageView) contentView.findViewById(R.id.img_addcar);
        scroll_addaCar = (ScrollView) contentView.findViewById(R.id.scrollView_addcar);
        spin_fuelType = (Spinner) contentView.findViewById(R.id.spin_addCar_fuelType);
        spin_model = (Spinner) contentView.findViewById(R.id.spin_addCar_model);
        img_addcar.setOnClickListener(this);
        edt_iexpiryDate.setOnClickListener(this);
        edt_iexpiryDate.setOnFocusChangeListener(this);
        edt_purchaseDate.setOnClickListener(this);
        edt_purchaseDate.setOnFocusChangeListener(this);
        spin_fuelType.setOnItemSelectedListener(this);
        spin_model.setOnItemSelectedListener(this);
        Button btn_addSave = (Button) contentView.findViewById(R.id.btn_add_save);
        btn_addSave.setOnClickListener(this);
    }

    /**
     * Writes the date into whichever field opened the picker, then clears that picker reference; a
     * second call does nothing until a picker is opened again.
     */
    public void setDated(String date) {
        if (picker != null) {
            edt_iexpiryDate.setText(date);
            picker = null;
        }
        if (purchasePicker != null) {
            edt_purchaseDate.setText(date);
            purchasePicker = null;
        }
    }
    @Override
    public void onClick(View view)
    {

        switch (view.getId())
        {
            case R.id.img_addcar:
                Showpopup();
                break;
            case R.id.edt_addCar_expdate:
                // The other picker reference is cleared so that setDated fills only the field that
                // was tapped.
                purchasePicker = null;
                picker = new DatePickerFragment();
                picker.show(getFragmentManager(), "datePicker");
                break;
            case R.id.edt_addCar_dateOFPurchase:
                picker = null;
                purchasePicker = new DatePickerFragment();
                purchasePicker.show(getFragmentManager(), "datePicker");
                break;
            // Posting the scroll defers it until after the current layout pass, so getBottom
            // reflects the laid-out view.
            case R.id.edt_addCar_chassis:
                scroll_addaCar.post(new Runnable() {
                    public void run() {
                        scroll_addaCar.scrollTo(0, scroll_addaCar.getBottom());
                    }
                });
                break;
            case R.id.edt_addCar_engineNo:
                scroll_addaCar.post(new Runnable() {
                    public void run() {
                        scroll_addaCar.scrollTo(0, scroll_addaCar.getBottom());
                    }
                });
                break;
            case R.id.btn_add_save:
                // The checks run top to bottom and the first failure shows a toast and stops the
                // save. A registration number shorter than 7 characters, for example "KA01AB" with
                // 6, fails the first check.
                selectYear = edt_purchaseDate.getText().toString();
                if (edt_regno.getText().toString().length() < 7) {
                    Toast.makeText(getActivity(), "Please Select Service Type", Toast.LENGTH_SHORT).show();
                } else if (selected_model.equals("Select Model")) {
                    Toast.makeText(getActivity(), "Please Select Model", Toast.LENGTH_SHORT).show();
                } else if (selected_fuel.equals("Select Fuel Type")) {
                    Toast.makeText(getActivity(), "Please Select Fuel Type", Toast.LENGTH_SHORT).show();
                } else if (selectYear.equals("Select Year")) {
                    Toast.makeText(getActivity(), "Please Select Year", Toast.LENGTH_SHORT).show();
                } else if (edt_iexpiryDate.getText().toString().length() < 3) {
                    Toast.makeText(getActivity(), "Please Select Expiry Date", Toast.LENGTH_SHORT).show();
                } else if (!savedAsNewCar()) {
                    if (Utils.checkInternetConnection(getActivity()))
                    {
                        new UploadFileToServer().execute();
                    }
                    else
                    {
                            // offline: store locally, flagged for later sync
                            myDb = new DbHandler(getActivity());
                            myDb.open();
                            // The "true" flag marks this local record as changed without having
                            // been uploaded.
                            myDb.updateMyCarDetails(id, edt_regno.getText().toString(), selected_model, selected_fuel,selectYear, edt_iexpiryDate.getText().toString(), edt_enginNo.getText().toString(), edt_chaseNo.getText().toString(), myAppPreference.getString("userId", ""), "true", id_mcid);
                            myDb.close();
                    }
                }
        }
    }

    // AddCarDetail saves a new car here; false goes on to the upload or the offline update.
    boolean savedAsNewCar()
    {
        return false;
    }

    /**
     * Mirrors onClick so that a date field reached by focus, not only by a tap, also opens its
     * picker; losing focus does nothing.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
        if (hasFocus) {
            switch (view.getId()) {
                case R.id.edt_addCar_expdate:
                    purchasePicker = null;
                    picker = new DatePickerFragment();
                    picker.show(getFragmentManager(), "datePicker");
                    break;
                case R.id.edt_addCar_dateOFPurchase:
                    picker = null;
                    purchasePicker = new DatePickerFragment();
                    purchasePicker.show(getFragmentManager(), "datePicker");
                    break;
                case R.id.edt_addCar_chassis:
                    scroll_addaCar.post(new Runnable() {
                        public void run() {
                            scroll_addaCar.scrollTo(0, scroll_addaCar.getBottom());
                        }
                    });
                    break;
                case R.id.edt_addCar_engineNo:
                    scroll_addaCar.post(new Runnable() {
                        public void run() {
                            scroll_addaCar.scrollTo(0, scroll_addaCar.getBottom());
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l)
    {
        // The stored string includes the placeholder when position 0 is selected, and the save
        // checks then reject it.
        switch (adapterView.getId())
        {
            case R.id.spin_addCar_fuelType:
                selected_fuel = ((String) adapterView.getSelectedItem());
                break;
            case R.id.spin_addCar_model:
                selected_model = ((String) adapterView.getSelectedItem());
                break;
        }
    }
    /**
     * Asks any gallery app for an image; the chosen URI comes back to onActivityResult under
     * PICK_IMAGE_REQUEST.
     */
    void PickupImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    /**
     * The item index follows the menu array: 0 starts a camera capture and 1 opens the gallery.
     */
    private void Showpopup() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setItems(menu, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                if (i == 0) {
                    captureImage();
                } else if (i == 1) {
                    PickupImage();
                }
            }
        });
        AlertDialog alert = dialog.create();
        alert.show();
    }
    Uri fileUri;
    File mediaFile;
    File cameraFile=null;
    /**
     * The camera app is given the URI of a file created in advance through EXTRA_OUTPUT, so it
     * writes the full-size photo there instead of returning a thumbnail. If creating the file
     * throws IOException, the trace is printed and no camera is launched.
     */
    private void captureImage()
    {
        if (isDevicehasCamera())
        {
            try
            {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraFile = Utils.createImageFile(getActivity(), CAMERA_CODE);
                fileUri = Uri.fromFile(cameraFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                startActivityForResult(intent, CAMERA_CODE);
            }
            catch (IOException e) {
                e.printStackTrace();
            }

        }
        else
        {
            Toast.makeText(getActivity(), "Sorry No Camera in this Device", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isDevicehasCamera()
    {
        return getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }
    File storageDir;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // For a camera result the path is taken from Utils.filePath; if no file exists there, a
        // toast is shown and PhotoPath still holds that path.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_CODE)
        {
            if (resultCode == getActivity().RESULT_OK)
            {
                PhotoPath = Utils.filePath;
                Log.e("Addcardetail", "Photo Path " + PhotoPath);
                if (Utils.isFileExit(Utils.filePath))
                {
                    Bitmap bitmap = null;
                    bitmap = BitmapFactory.decodeFile(PhotoPath);
                    img_addcar.setImageBitmap(bitmap);
                } else {
                    Toast.makeText(getActivity(), "Photo Not Found", Toast.LENGTH_SHORT).show();
                }
            }
        }
        if (requestCode == PICK_IMAGE_REQUEST)
        {
            if (resultCode == getActivity().RESULT_OK)
            {
                if (data != null && data.getData() != null)
                {
                    Uri uri = data.getData();
                    // The gallery URI is resolved to a file path through the DATA column. When the
                    // cursor is null or empty, PhotoPath keeps its earlier value, and the
                    // existence check below then decides what happens.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getActivity().getContentResolver().query(uri,
                            filePathColumn, null, null, null);
                    if (cursor != null && cursor.moveToFirst())
                        PhotoPath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                    if (cursor != null)
                        cursor.close();
                    if (PhotoPath != null && Utils.isFileExit(PhotoPath))
                    {
                        Bitmap bitmap = BitmapFactory.decodeFile(PhotoPath);
                        img_addcar.setImageBitmap(bitmap);
                    } else {
                        Toast.makeText(getActivity(), "Photo Not Found", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }


    /**
     * Runs the upload off the main thread. onPreExecute shows a horizontal progress dialog,
     * doInBackground posts the form and writes the result into the local database, and
     * onPostExecute dismisses the dialog and shows the outcome.
     */
    private class UploadFileToServer extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            UiUtils.showDialogHorizontalProgressBar(getActivity(),"Uploading Car Details...");
        }

        /**
         * Receives the percentages published by the multipart listener during the transfer.
         */
        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            // updating progress bar value
            UiUtils.mPgDialog.setProgress(progress[0]);
        }

        @Override
        protected String doInBackground(Void... params)
        {
            // A server reply whose status is "success" stores the record with flag "false". Any
            // other status also stores the errors text and keeps flag "true". A reply that is not
            // JSON throws inside the try block, so carReply stays as it was and nothing is written
            // to the database.
            String response = uploadFile(PhotoPath);
            try {
            System.err.println(response);
            Log.e("ABC", response);
            if (response != null)
            {

                JSONObject jsonObject = new JSONObject(response);
                    carReply = new TestDriveBook();
                    if (jsonObject.getString("status").equals("success"))
                    {
                        carReply.setStatus(jsonObject.getString("status"));
                        myDb = new DbHandler(getActivity());
                        myDb.open();
                        myDb.updateMyCarDetails(id, edt_regno.getText().toString(), selected_model, selected_fuel, selectYear, edt_iexpiryDate.getText().toString(), edt_enginNo.getText().toString(), edt_chaseNo.getText().toString(), myAppPreference.getString("userId", ""), "false", id_mcid);
                        myDb.close();
                    } else {
                        carReply.setStatus(jsonObject.getString("status"));
                        carReply.setErrors(jsonObject.getString("errors"));
                        myDb = new DbHandler(getActivity());
                        myDb.open();
                        myDb.updateMyCarDetails(id, edt_regno.getText().toString(), selected_model, selected_fuel, selectYear, edt_iexpiryDate.getText().toString(), edt_enginNo.getText().toString(), edt_chaseNo.getText().toString(), myAppPreference.getString("userId", ""), "true", id_mcid);
                        myDb.close();
                    }
             }
            }
             catch (Exception e) {
            e.printStackTrace();
            }
            // The method always returns null, so onPostExecute gets null as its result.
            return null;
        }

        @SuppressWarnings("deprecation")
        private String uploadFile(String filePath) {
            String responseStr = null;

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(getString(R.string.image_upload_url));
            try {
                CustomMultiPartEntity entity = new CustomMultiPartEntity(
                        new CustomMultiPartEntity.ProgressListener()
                        {
                            @Override
                            public void transferred(long num) {
                                // Percentage of bytes sent; for example, 51200 of 204800 gives
                                // 0.25 × 100 = 25.
                                publishProgress((int) ((num / (float) totalSize) * 100));
                            }
                        });
                Log.e("AddcarDetail", "PhotoPath DOING " + PhotoPath);
                File uploadFile = null;
                try {
                    // A fresh file is created for every upload. The chosen photo is re-encoded
                    // into it only when PhotoPath is set; otherwise nothing is written to it, and
                    // it is still attached.
                    uploadFile = Utils.createImageFile(getActivity(), CAMERA_CODE);
                    if (PhotoPath != null) {
                        // re-encode the chosen photo as a smaller JPEG before upload
                        FileOutputStream fileOutputStream = new FileOutputStream(uploadFile);
                        // JPEG quality runs from 0 to 100, so 50 trades detail for a smaller
                        // upload body.
                        BitmapFactory.decodeFile(PhotoPath).compress(Bitmap.CompressFormat.JPEG, 50, fileOutputStream);
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("Addcardetails", "details " + edt_enginNo.getText().toString() + " " + edt_chaseNo.getText().toString() + " " + edt_regno.getText().toString());
                Log.e("Addcardetails", "details " + selected_model + " " + selected_fuel + " " + selectYear + " " + edt_iexpiryDate.getText().toString());
                Log.e("Addcardetails", myAppPreference.getString("userId", ""));
                // Integer division reports whole kilobytes; for example, 150000 bytes gives 146.
                Log.e("Addcardetails", "file Size " + Integer.parseInt(String.valueOf(uploadFile.length()/1024)));
                Log.e("Addcardetails", "item id "+id_mcid);
                entity.addPart("file", new FileBody(uploadFile));
                entity.addPart("file", new FileBody(uploadFile));
                // The server's "id" part carries id_mcid, not the local id.
                entity.addPart("id", new StringBody(id_mcid));
                entity.addPart("engno", new StringBody(edt_enginNo.getText().toString()));
                entity.addPart("chassisno", new StringBody(edt_chaseNo.getText().toString()));
                entity.addPart("regno", new StringBody(edt_regno.getText().toString()));
                entity.addPart("model", new StringBody(selected_model));
                entity.addPart("fuel", new StringBody(selected_fuel));
                entity.addPart("year", new StringBody(selectYear));
                entity.addPart("insexp", new StringBody(edt_iexpiryDate.getText().toString()));
                entity.addPart("userid", new StringBody(myAppPreference.getString("userId", "")));
                entity.addPart("email", new StringBody(myAppPreference.getString("emailAddress", "")));
                // The length is read before the request runs, so the listener divides by the real
                // body size during the transfer.
                totalSize = entity.getContentLength();
                httppost.setEntity(entity);
                // Making server call
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                int statusCode = response.getStatusLine().getStatusCode();
                // On 200 the body is returned and the file at Utils.filePath is deleted. On any
                // other status the body is still returned, so doInBackground parses it the same
                // way.
                if (statusCode == 200)
                {
                    // Server response
                    responseStr = EntityUtils.toString(r_entity);
                    Utils.deleteFile(Utils.filePath);
                }
                else
                {
                    responseStr = "Error occurred! Http Status Code: "+ statusCode;
                    responseStr = EntityUtils.toString(r_entity);
                }

            }
            catch (ClientProtocolException e)
            {
                // Exception text is returned instead of JSON, so the parse in doInBackground fails
                // and carReply is not set by this run.
                responseStr = e.toString();
            }
            catch (IOException e)
            {
                responseStr = e.toString();
            }
            Log.e("AddCarDetails", "Responcestring " + responseStr);
            return responseStr;
        }

        @Override
        protected void onPostExecute(String result) {
            UiUtils.dismissProgressBar();
            if (carReply != null && carReply.getStatus().equals("success"))
            {
                showAlert("Car Details are Uploaded Successfully");
            }
            else
            {
                showAlert(result);
            }
            super.onPostExecute(result);
            Log.e("AddCarDetails", "Response from server: " + result);
        }
    }

    /**
     * The alert cannot be dismissed without pressing OK. OK pops this fragment off the back stack
     * and retitles the screen, which requires the host activity to implement AdapterInterface, or
     * the cast throws ClassCastException.
     */
    private void showAlert(String message) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setMessage(message).setTitle("Add Car Details").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getFragmentManager().popBackStack();
                ((AdapterInterface) getActivity()).setadaptertitle("My Cars");
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Leaves the stored selections unchanged when a spinner loses its selection.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView)
    {

    }

}
