/*
 * Lets a signed-in user edit their stored profile and send the changes to the server. onCreate
 * fills the form from UserModel, fetches the state list, and attaches text watchers that chain
 * lookups: a state change fetches districts, a district change fetches cities, and a city change
 * fetches schools. Each lookup response replaces the list and adapter of its AutoCompleteTextView.
 * The update button copies the form into fields, validate() checks them and, when online,
 * dataRequestUpdateProfile() posts them; the reply is written back into UserModel before the user
 * is sent back. All requests go through the shared AppController queue, and Volley delivers their
 * callbacks on the main thread, so they touch views directly.
 */
package com.ixnoria.realenglish.c418.activity;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.ixnoria.realenglish.c418.Adapter.PeopleAdapter;
import com.ixnoria.realenglish.c418.Model_class.People;
import com.ixnoria.realenglish.c418.Model_class.StateListModel;
import com.ixnoria.realenglish.c418.Model_class.UserModel;
import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.helper.AppController;
import com.ixnoria.realenglish.c418.helper.ConnectivityHelper;
import com.ixnoria.realenglish.c418.helper.DialogBoxHelper;
import com.ixnoria.realenglish.c418.helper.ValidationHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The OnItemSelectedListener is registered only on the school field, where a selection is just
 * logged.
 */
public class UpdateProfileActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    TextInputLayout updateInputName, updateInputEmail, updateInputMobile, updateInputPassword, updateInputCPassword
            ,updateInputOPassword;
    /**
     * The strUpdate* values, strOldPassword, strConfirmPassword and strUserId are copied from the
     * form on each button press, and getParams reads them later when the request body is built.
     * The field state tracks the state field's current text and feeds the district lookup URL.
     */
    String string_name,string_email, strUpdateName, strUpdateEmail,strUpdateSchool, strUpdateMobile, strUpdatePassword, strConfirmPassword
            , string_school, strOldPassword,messageUpdate, state ;private String strUserId;
    EditText updateEdtName, updateEdtEmail, updateEdtMobile, updateEdtPassword, updateEdtCPassword, updateEdtOPassword;
    /**
     * str_city starts as the stored city and, like str_dist, is then overwritten by its watcher on
     * every edit. cityList() and schoolList() build their URLs from these two fields.
     */
    Button btnUpdate;String str_city,str_dist;
    /**
     * The key_* values are the untrimmed texts of the three lookup fields, taken at button press
     * and sent as they are, while the other form values are trimmed.
     */
    Toolbar toolbarUpdate;String key_state,key_dis,key_city;
    AutoCompleteTextView spinState;
    AutoCompleteTextView spinSchool;
    AutoCompleteTextView spinDistrict;
    AutoCompleteTextView spinCity;
    StateListModel stateModel;
    /**
     * peopleModel is only a scratch reference reused by every response loop; the lists keep the
     * created objects.
     */
    People peopleModel;
    /**
     * Each list is created once in onCreate and reused: a response clears it, refills it and wraps
     * it in a new adapter.
     */
    List<People> cityList;
    List<People> stateList;
    List<People> districtList;
    List<People> schoolList;
    PeopleAdapter schoolAdapter;
    PeopleAdapter stateAdapter;
    PeopleAdapter districtAdapter;
    PeopleAdapter cityAdapter;
    DialogBoxHelper dialogBoxHelper;
    UserModel user;

    UserModel userModel;
    ValidationHelper validationHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);

        // UserModel is built from this context. It is read for the prefill below and written back
        // after a successful update.
        validationHelper = new ValidationHelper(this);
        dialogBoxHelper = new DialogBoxHelper(this);
        userModel = new UserModel(this);

        updateInputName = findViewById(R.id.update_input_name);
        updateInputEmail = findViewById(R.id.update_input_email);
        updateInputMobile = findViewById(R.id.update_input_number);
        updateInputPassword = findViewById(R.id.update_input_password);
        updateInputCPassword = findViewById(R.id.update_input_confirm_password);
        updateInputOPassword = findViewById(R.id.update_input_old_password);


        updateEdtName = findViewById(R.id.update_edt_name);
        updateEdtEmail = findViewById(R.id.update_edt_email);
        updateEdtMobile = findViewById(R.id.update_edt_number);
        updateEdtPassword = findViewById(R.id.update_edt_password);
        toolbarUpdate = findViewById(R.id.update_toolbar);
        updateEdtCPassword = findViewById(R.id.update_edt_confirm_password);
        updateEdtOPassword = findViewById(R.id.update_edt_old_password);
        btnUpdate = findViewById(R.id.btn_update);
        spinSchool = findViewById(R.id.spinner_updateSchool);
        spinState = findViewById(R.id.spinner_state);
        spinDistrict = findViewById(R.id.spinner_district);
        spinCity = findViewById(R.id.spinner_city);
        // Choosing a school only reaches onItemSelected, which logs the item.
        spinSchool.setOnItemSelectedListener(this);
        spinSchool.setAdapter(schoolAdapter);

        // The form is filled before any watcher is attached, so these setText calls start no
        // district, city or school request; only stateList() below runs at start.
        string_name = userModel.getUser_name();
        updateEdtName.setText(string_name);
        string_school=userModel.getSchcool();
        string_email= userModel.getUser_mail();
        // This local state shadows the field of the same name. That is why the watchers write
        // UpdateProfileActivity.this.state: inside them, an unqualified state would name this
        // local.
        String state =userModel.getState();
        String dist =userModel.getDistrict();
        str_city =userModel.getCity();
        String mobile = userModel.getMobile();
        updateEdtEmail.setText(string_email);
        spinSchool.setText(string_school);
        updateEdtMobile.setText(mobile);
        spinCity.setText(str_city);
        spinDistrict.setText(dist);
        spinState.setText(state);

        // The lists must exist before stateList() runs, because responseState adds to stateList
        // without a null check.
        stateList = new ArrayList<People>();
        districtList = new ArrayList<People>();
        cityList = new ArrayList<People>();
        schoolList = new ArrayList<People>();
        stateList();


        // Each change reloads the dependent list: state -> district -> city -> school.
        spinState.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                UpdateProfileActivity.this.state = s.toString();

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // onTextChanged leaves the new full text in state, so afterTextChanged requests
                // districts for what the field now shows; the old text stored by beforeTextChanged
                // is always overwritten first.
                UpdateProfileActivity.this.state =s.toString();

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs on every change, whether typed or picked from the dropdown. Typing
                // "Goa" one letter at a time sends three district requests, for "G", "Go" and
                // "Goa", and whichever response is handled last fills the list.
                districtList(UpdateProfileActivity.this.state);
                UpdateProfileActivity.this.state = s.toString();


            }
        });

        spinDistrict.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                str_dist = s.toString();

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                str_dist = s.toString();

            }

            @Override
            public void afterTextChanged(Editable s) {
                // cityList builds its URL from the field str_dist, which onTextChanged has already
                // set to the new district text.
                cityList(str_dist);
                str_dist = s.toString();


            }
        });

        spinCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                str_city = s.toString();

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                str_city = s.toString();

            }

            @Override
            public void afterTextChanged(Editable s) {
                // schoolList takes no argument and reads str_city, which onTextChanged has already
                // set to the new city text.
                schoolList();
                str_city = s.toString();


            }
        });

        // Every value is copied into fields first, because getParams reads them only when Volley
        // builds the body. The user id comes from UserModel, not from the form.
        btnUpdate.setOnClickListener(v -> {
            strUpdateName = updateEdtName.getText().toString().trim();
            strUpdateEmail = updateEdtEmail.getText().toString().trim();
            strUpdateSchool = spinSchool.getText().toString().trim();
            strUpdateMobile = updateEdtMobile.getText().toString().trim();
            strOldPassword = updateEdtOPassword.getText().toString().trim();
            strUpdatePassword = updateEdtPassword.getText().toString().trim();
            strConfirmPassword = updateEdtCPassword.getText().toString().trim();
            strUserId = userModel.getUser_id();
            key_state = spinState.getText().toString();
            key_dis = spinDistrict.getText().toString();
            key_city = spinCity.getText().toString();

            validate();
        });
        toolbarUpdate.setNavigationOnClickListener(v -> {
            onBackPressed();
        });

    }

    /**
     * Fetches all states with no filter. An error with no HTTP response at all, such as no
     * connection or a timeout, shows the no-connection toast; an HTTP error status is only logged.
     */
    public void stateList() {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                "https://portal.example/UserApi/getStateList", null, this::responseState, error ->
        {
            Log.d("Msg", error.toString());
            if (error.networkResponse == null) {
                Toast.makeText(UpdateProfileActivity.this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
            }

        }
        );

        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "state_list");
    }

    /**
     * Expects status "1" with a StateName array of objects holding "state". The list is cleared
     * before anything else, so another status or a JSONException leaves it empty. For another
     * status the server's msg is shown, and a missing status or msg key ends in the catch, which
     * only prints the stack trace.
     */
    void responseState(JSONObject response) {
        try {

            if (stateList != null) {
                stateList.clear();
            }

            if (response.getString("status").equals("1")) {
                JSONArray jsonArray = response.getJSONArray("StateName");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String name = jsonObject.getString("state");
                    peopleModel = new  People(name);
                    stateList.add(peopleModel);
                }
                // A new adapter is made on every response. setThreshold(0) is taken as 1 by
                // AutoCompleteTextView, so suggestions appear from the first typed character.
                stateAdapter = new PeopleAdapter(UpdateProfileActivity.this, R.layout.registration, R.id.lbl_name,stateList);
                spinState.setThreshold(0);
                spinState.setAdapter(stateAdapter);
                stateAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this,response.getString("msg"),Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * The state name is percent-encoded with Uri.encode, so "Tamil Nadu" is sent as
     * state=Tamil%20Nadu.
     */
    public void districtList(String name) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                "https://portal.example/UserApi/getDistrictList/?state="+Uri.encode(name), null, this::responseDistrict, error ->
        {
            Log.d("Msg", error.toString());
            if (error.networkResponse == null) {
                Toast.makeText(UpdateProfileActivity.this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
            }

        }
        );

        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "district_list");
    }

    /**
     * Same flow as responseState, reading the DistrictName array and each item's "district" key.
     */
    void responseDistrict(JSONObject response) {
        try{

            if (districtList != null) {
                districtList.clear();
            }

            if (response.getString("status").equals("1")) {
                JSONArray jsonArray = response.getJSONArray("DistrictName");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String name = jsonObject.getString("district");
                    peopleModel = new  People(name);
                    districtList.add(peopleModel);
                }
                districtAdapter = new PeopleAdapter(UpdateProfileActivity.this,R.layout.registration,R.id.lbl_name,districtList);
                spinDistrict.setAdapter(districtAdapter);
                spinDistrict.setThreshold(0);
                districtAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this,response.getString("msg"),Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The query uses the field str_dist. The district watcher passes that same field as name, so
     * the two hold the same text on that path.
     */
    public void cityList(String name) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                "https://portal.example/UserApi/getCityList/?district="+Uri.encode(str_dist), null, this::responseCity, error ->
        {
            Log.d("Msg", error.toString());
            if (error.networkResponse == null) {
                Toast.makeText(UpdateProfileActivity.this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
            }

        }
        );

        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "city_list");
    }

    /**
     * Reads the "data" array and each item's "city" key. As with the other lookups, the list is
     * emptied even when the status is not "1".
     */
    void responseCity(JSONObject response) {
        try{

            if (cityList != null) {
                cityList.clear();
            }

            if (response.getString("status").equals("1")) {
                JSONArray jsonArray = response.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String name = jsonObject.getString("city");
                    peopleModel = new  People(name);
                    cityList.add(peopleModel);
                }
                cityAdapter = new PeopleAdapter(UpdateProfileActivity.this, R.layout.registration, R.id.lbl_name, cityList);
                cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinCity.setAdapter(cityAdapter);
                spinCity.setThreshold(0);
                cityAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this,response.getString("msg"),Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Filters schools by str_city, encoded the same way as the state in districtList.
     */
    public void schoolList() {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                "https://portal.example/UserApi/getSchoolList/?city="+Uri.encode(str_city), null, this::responseData, error ->
        {
            Log.d("Msg", error.toString());
            if (error.networkResponse == null) {
                Toast.makeText(UpdateProfileActivity.this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
            }

        }
        );

        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "school_list");
    }

    /**
     * Reads the "data" array and each item's "schoolname" key, then swaps in a new school adapter.
     * The item-selected listener stays, because it was set on the view and not on the adapter.
     */
    void responseData(JSONObject response) {
        try {

            if (schoolList != null) {
                schoolList.clear();
            }

            if (response.getString("status").equals("1")) {
                JSONArray jsonArray = response.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String name = jsonObject.getString("schoolname");
                    peopleModel = new  People(name);
                    schoolList.add(peopleModel);
                }
                schoolAdapter = new PeopleAdapter(UpdateProfileActivity.this, R.layout.registration, R.id.lbl_name,schoolList);
                schoolAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinSchool.setAdapter(schoolAdapter);
                spinSchool.setThreshold(0);
                schoolAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this,response.getString("msg"),Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The non-short-circuit | makes all four checks run even after one fails, so each one gets its
     * own value and input layout. Any failure stops here, and nothing is sent.
     */
    private void validate() {
        if (!validationHelper.validName(strUpdateName, updateInputName) | !validationHelper.validateEmail(strUpdateEmail, updateInputEmail) |
                !validationHelper.validPhoneNumber(strUpdateMobile, updateInputMobile) |
                !validationHelper.confirmPasswordupdate(strUpdatePassword, strConfirmPassword, updateInputCPassword))
            return;
        // Offline, no request is queued, and the typed values stay in the form for another try.
        if (ConnectivityHelper.isConnectedToNetwork(this)) {
            dataRequestUpdateProfile();
        } else
            new AlertDialog.Builder(this)
                    .setTitle(R.string.app_name)
                    .setMessage("No internet")
                    .setPositiveButton(R.string.text_ok, (dialog, which) -> { })
                    .show();

    }

    /**
     * Posts the copied form values. On any reply other than status "0", the returned profile
     * replaces the one in UserModel; either way the server's msg is shown in a dialog whose OK
     * button leaves the screen.
     */
    private void dataRequestUpdateProfile() {

        StringRequest request = new StringRequest(
                Request.Method.POST,
                "https://portal.example/UserApi/registration",
                response -> {
                    try {
                        dialogBoxHelper.hideProgressDialog();
                        JSONObject jsonObject = new JSONObject(response);

                        // A refused update (status "0") carries no profile: the stored one stays.
                        if (!jsonObject.getString("status").equals("0")) {
                            // All seven values are read before any setter runs. If one key is
                            // missing, getString throws, nothing is saved, and the catch shows the
                            // error toast.
                            JSONObject profile = jsonObject.getJSONObject("data");
                            String name = profile.getString("name");
                            String email = profile.getString("email");
                            String state = profile.getString("state");
                            String district = profile.getString("district");
                            String city = profile.getString("city");
                            String schoolName = profile.getString("school_name");
                            String mobile = profile.getString("mobile");

                            userModel.setUser_name(name);
                            userModel.setUser_mail(email);
                            userModel.setState(state);
                            userModel.setDistrict(district);
                            userModel.setCity(city);
                            userModel.setSchcool(schoolName);
                            userModel.setMobile(mobile);
                        }

                        // msg is read only after saving. A success reply without msg therefore
                        // keeps the new profile but shows the error toast instead of a dialog.
                        messageUpdate = jsonObject.getString("msg");

                        // Both dialogs go back on OK; only the refusal dialog carries the app name
                        // as its title.
                        if (jsonObject.getString("status").equals("0")) {
                            new AlertDialog.Builder(UpdateProfileActivity.this)
                                    .setTitle(R.string.app_name)
                                    .setMessage(messageUpdate)
                                    .setPositiveButton(R.string.text_ok, (dialog, which) -> {
                                        onBackPressed();
                                    })
                                    .show();
                        } else {
                            new AlertDialog.Builder(UpdateProfileActivity.this)
                                    .setMessage(messageUpdate)
                                    .setPositiveButton(R.string.txt_ok, (dialog, which) -> {
                                        onBackPressed();
                                    })
                                    .show();
                        }


                    } catch (JSONException e) {
                        dialogBoxHelper.hideProgressDialog();
                        e.printStackTrace();
                        Toast.makeText(UpdateProfileActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                    }
                },
                error -> {
                    dialogBoxHelper.hideProgressDialog();
                    Toast.makeText(UpdateProfileActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("currentpassword", strOldPassword);
                params.put("newpassword", strUpdatePassword);
                params.put("confirmPassword", strConfirmPassword);

                params.put("name", strUpdateName);
                params.put("mobile", strUpdateMobile);
                params.put("state", key_state);
                params.put("district", key_dis);
                params.put("city", key_city);
                params.put("school_name", strUpdateSchool);
                params.put("users_id",strUserId);

                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request, "update_profile");
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only logs the picked item; the value sent comes from the field's text at button press.
        String item = parent.getItemAtPosition(position).toString();
        Log.e("item","========="+item);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
