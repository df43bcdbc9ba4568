/*
 * Static validators for credential input. Emails are checked against the platform email pattern.
 * Passwords are checked either against regex rules or a minimum trimmed length of 8. A RazerId
 * only has to be non-blank. ValidatePasswordAndGetReasons reports the outcome of every rule, while
 * ValidatePassword with rules stops at the first failure.
 */
package com.tallavik.android.auth.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

public class CredentialsModel {

    public static boolean ValidateEmail(String target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        }
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static PasswordRuleModel[] ValidatePasswordAndGetReasons(Context context, String pass, PasswordRuleModel[] passwordsSpecification) {
        // The result runs parallel to the input: entry i reports rule i. Each entry is a new
        // PasswordRuleModel, so the rules passed in are not modified here. passwordsSpecification
        // must be non-null.
        PasswordRuleModel[] brokenPasswordRules = new PasswordRuleModel[passwordsSpecification.length];

        // A null password is tested as the empty string, so rules are still evaluated instead of
        // throwing.
        if (pass == null) {
            pass = "";
        }

        for (int i = 0; i < passwordsSpecification.length; i++) {
            PasswordRuleModel passwordsSpecificationModel = passwordsSpecification[i];
            brokenPasswordRules[i] = new PasswordRuleModel(context.getApplicationContext(), passwordsSpecificationModel.getRegex(), passwordsSpecificationModel.getReason());
            brokenPasswordRules[i].setRuleBroken(false);
            // String.matches needs the whole password to match. For example, regex "[0-9]" matches
            // "7" but not "a7", which would mark that rule broken.
            if (!pass.matches(passwordsSpecificationModel.getRegex())) {
                brokenPasswordRules[i].setRuleBroken(true);
            }
        }
        return brokenPasswordRules;
    }

    public static boolean ValidatePassword(String pass, PasswordRuleModel[] passwordsSpecification) {
        if (pass == null) {
            pass = "";
        }

        // With no rules at all, any non-empty password passes. Whitespace such as " " counts as
        // non-empty, since isEmpty does not trim.
        if (passwordsSpecification == null) {
            return !TextUtils.isEmpty(pass);
        }

        for (PasswordRuleModel passwordsSpecificationModel : passwordsSpecification) {
            //regex
            if (!pass.matches(passwordsSpecificationModel.getRegex())) {
                return false;
            }
        }
        return true;
    }

    public static boolean ValidatePassword(String pass) {
        //guard
        if (pass == null) {
            return false;
        }
        // Length is counted after trimming. For example, "  abc1234  " trims to 7 characters and
        // fails.
        return (pass.trim().length() >= 8);
    }

    public static boolean ValidateRazerId(String razerId) {
        // razerId must be non-null; a value that is only whitespace fails.
        return !TextUtils.isEmpty(razerId.trim());
    }
}
