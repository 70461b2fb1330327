/*
 * Stores the signed-in user's profile, session and reading position as strings in the private
 * "Login_detailed" SharedPreferences file, one key per value. Each getter rereads its key and
 * returns an empty string when the key is absent, so a value written through one instance is seen
 * by every other instance in the app. The String fields only mirror the last value read or
 * written, and the preferences file holds the real state. Most setters use commit(); the
 * order-status and transaction setters use apply().
 */
package com.ixnoria.realenglish.c418.Model_class;

import android.content.Context;
import android.content.SharedPreferences;

public class UserModel {
    /**
     * Cached copies only: each getter overwrites its field from preferences before returning it,
     * so callers never receive a stale field value.
     */
    private String user_name, token,order_status,transaction_id;
    private String otp, user_id, user_mail;
    String mobile;
    private String state, district, city, School,chapterName,sectionId;
    private String chapterTitle;
    Context context;
    SharedPreferences sharedPreferences;

    public UserModel(Context context) {
        this.context = context;
        // Mode 0 is Context.MODE_PRIVATE, so only this app can open the file, and every UserModel
        // built from any Context of the app shares the same file.
        sharedPreferences = context.getSharedPreferences("Login_detailed", 0);
    }

    public String getUser_name() {
        // A missing key yields the default "", never null, so callers can compare against ""
        // without a null check.
        user_name = sharedPreferences.getString("Name", "");
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
        // commit() writes to disk synchronously on the calling thread, so the value is stored
        // before the setter returns.
        sharedPreferences.edit().putString("Name", this.user_name).commit();
    }


    public String getToken() {
        token = sharedPreferences.getString("Token", "");
        return token;
    }

    public void setToken(String token) {
        this.token = token;
        sharedPreferences.edit().putString("Token", token).commit();
    }

    public String getOtp() {
        otp = sharedPreferences.getString("otp", "");
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
        sharedPreferences.edit().putString("otp", this.otp).commit();
    }

    public String getSectionId() {
        sectionId = sharedPreferences.getString("sectionId", "");
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
        sharedPreferences.edit().putString("sectionId", sectionId).commit();
    }
    public void removeSectionId() {
        // After removal getSectionId falls back to "" again; other keys are untouched.
        sharedPreferences.edit().remove("sectionId").commit();
    }

    public void removeOtp() {
        sharedPreferences.edit().remove("otp").commit();
    }

    public void removeuser() {
        // clear() drops every key in the file, including the token, order status and transaction
        // id, not only the name.
        sharedPreferences.edit().clear().commit();
    }


    public String getUser_id() {
        user_id = sharedPreferences.getString("Id", "");
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
        sharedPreferences.edit().putString("Id", user_id).commit();
    }

    public String getMobile() {
        mobile = sharedPreferences.getString("mobile", "");
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
        sharedPreferences.edit().putString("mobile", mobile).commit();
    }

    public String getState() {
        state = sharedPreferences.getString("state", "");
        return state;
    }

    public void setState(String state) {
        this.state = state;
        sharedPreferences.edit().putString("state", state).commit();
    }

    public String getDistrict() {
        district = sharedPreferences.getString("district", "");
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
        sharedPreferences.edit().putString("district", district).commit();
    }

    public String getCity() {
        city = sharedPreferences.getString("city", "");
        return city;
    }

    public void setCity(String city) {
        this.city = city;
        sharedPreferences.edit().putString("city", city).commit();
    }

    public String getSchcool() {
        // The key is "School" with a capital S; the getter and setter pair must keep the same
        // spelling or reads return "".
        School = sharedPreferences.getString("School", "");
        return School;
    }

    public void setSchcool(String school) {
        this.School = school;
        // The field was assigned from the argument on the line above, so storing the field stores
        // the argument.
        sharedPreferences.edit().putString("School", School).commit();
    }

    public String getChapterTitle() {
        chapterTitle = sharedPreferences.getString("chapterTitle", "");
        return chapterTitle;
    }


    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
        sharedPreferences.edit().putString("chapterTitle", this.chapterTitle).commit();
    }
    public void removeChapterTitle() {
        sharedPreferences.edit().remove("chapterTitle").commit();
    }

    public String getUser_mail() {
        user_mail = sharedPreferences.getString("mail", "");
        return user_mail;
    }

    public void setUser_mail(String user_mail) {
        this.user_mail = user_mail;
        sharedPreferences.edit().putString("mail", this.user_mail).commit();
    }

    public String getChapterName() {
        chapterName = sharedPreferences.getString("chapterName", "");
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
        sharedPreferences.edit().putString("chapterName", this.chapterName).commit();
    }
    public void removeChapterName() {
        sharedPreferences.edit().remove("chapterName").commit();
    }

    public String getOrder_status() {
        order_status = sharedPreferences.getString("order_status", "");
        return order_status;
    }

    public void setOrder_status(String orderStatus) {
        this.order_status = orderStatus;
        // apply() updates the in-memory map at once and writes to disk in the background, so
        // getOrder_status returns the new value immediately even before the disk write finishes.
        sharedPreferences.edit().putString("order_status", this.order_status).apply();
    }

    public String getTransaction_id() {
        transaction_id = sharedPreferences.getString("transaction_id", "");
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
        // Written with apply() like the order status, so the two are persisted asynchronously,
        // unlike the commit() setters above.
        sharedPreferences.edit().putString("transaction_id", this.transaction_id).apply();
    }
}
