/*
 * Checks sign-up and profile form fields; each method pairs a value with the TextInputLayout that
 * shows its error. The message strings are read through the context given at construction.
 */
package com.ixnoria.realenglish.c418.helper;

import android.content.Context;
import android.util.Patterns;

import com.google.android.material.textfield.TextInputLayout;
import com.ixnoria.realenglish.c418.R;

/**
 * Form checks. Each returns false and shows its message on the given layout when the value fails,
 * else clears the layout's error and returns true.
 */
public class ValidationHelper {
    private Context context;

    public ValidationHelper(Context context) {
        this.context = context;
    }

    public boolean validName(String name, TextInputLayout inputLayout) {
        // Trimmed first, so a name made only of spaces fails.
        if (name.trim().isEmpty()) {
            inputLayout.setError(context.getString(R.string.val_err_name));
            return false;
        }
        inputLayout.setErrorEnabled(false);
        return true;
    }

    public boolean validateEmail(String email, TextInputLayout inputLayout) {
        // Patterns.EMAIL_ADDRESS must match the whole string, so any text around an address makes
        // it fail.
        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            inputLayout.setError(context.getString(R.string.val_err_email));
            return false;
        }
        inputLayout.setErrorEnabled(false);
        return true;
    }

    /**
     * A mobile number is exactly ten digits, e.g. "9876543210".
     */
    public boolean validPhoneNumber(String mobile, TextInputLayout inputLayout) {
        // matches covers the whole string, and the value is not trimmed, so a leading +, a space
        // or only nine digits all fail.
        if (!mobile.matches("[0-9]{10}")) {
            inputLayout.setError(context.getString(R.string.val_err_mobile));
            return false;
        }
        inputLayout.setErrorEnabled(false);
        return true;
    }

    /**
     * The confirmation must equal the new password. Both empty passes: the profile update then
     * keeps the current password.
     */
    public boolean confirmPasswordupdate(String password, String confirmPassword, TextInputLayout inputLayout) {
        // An exact, case-sensitive comparison: "Abc" against "abc" fails.
        if (!password.equals(confirmPassword)) {
            inputLayout.setError(context.getString(R.string.val_err_password_match));
            return false;
        }
        inputLayout.setErrorEnabled(false);
        return true;
    }
}
