/*
 * Builds a support request on top of Feedback's JSON, then sets the category and adds email and
 * razer_id. It posts the request to the /support path of UtilsRequest.URL and returns the reply's
 * ticket string.
 */
package com.tallavik.android.core;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** A request to customer support, sent as JSON to the utilities host ({@link UtilsRequest#URL}). */
public class CustomerSupport {
    public enum Category {
        General
    }

    public Category FeedbackCategory;
    public String Title;
    public String email;
    public String razerId;
    public String Description;
    public String SupplementalData;
    public boolean IncludeLogs;
    public List<File> SupplementalFiles;

    /** @return the number of the ticket the server opens */
    public String Submit() throws IOException {
        Feedback feedback = new Feedback();
        feedback.Title = Title;
        feedback.Description = Description;
        feedback.SupplementalData = SupplementalData;
        feedback.IncludeLogs = IncludeLogs;
        feedback.SupplementalFiles = SupplementalFiles;
        try {
            JSONObject json = feedback.toJson();
            // Overwrites the category that Feedback.toJson wrote, which is always General there
            // because that Feedback's own category is never set. A null category here also falls
            // back to General.
            json.put("category", FeedbackCategory == null ? Category.General.name() : FeedbackCategory.name());
            json.put("email", email);
            json.put("razer_id", razerId);
            return ApiRequestHelper.jsonPost(UtilsRequest.URL + "/support", 200, json, null).getString("ticket");
        } catch (WSException | UsageException | UnauthorizedException | JSONException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
