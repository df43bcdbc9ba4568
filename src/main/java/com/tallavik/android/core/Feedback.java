/*
 * Serializes user feedback to JSON and posts it to the /feedback path of UtilsRequest.URL,
 * returning the id from the reply. CustomerSupport reuses toJson and adds its own fields. GetLogs
 * supplies the optional log text by reading this process's logcat output.
 */
package com.tallavik.android.core;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A user's feedback, sent as JSON to the utilities host ({@link UtilsRequest#URL}). */
public class Feedback {
    public enum Category {
        General
    }

    public Category FeedbackCategory;
    public String Title;
    public String Description;
    public String SupplementalData;
    public boolean IncludeLogs;
    /**
     * Starts empty; toJson also accepts a null list.
     */
    public List<File> SupplementalFiles = new ArrayList<File>();

    /** @return the id the server gives the feedback */
    public long Submit() throws IOException {
        try {
            JSONObject reply = ApiRequestHelper.jsonPost(UtilsRequest.URL + "/feedback", 200, toJson(), null);
            return reply.getLong("id");
        } catch (WSException | UsageException | UnauthorizedException | JSONException e) {
            // Request and reply failures become IOException with the original as cause. A missing
            // or non-numeric id arrives here as JSONException.
            throw new IOException(e.getMessage(), e);
        }
    }

    JSONObject toJson() throws IOException, JSONException {
        JSONObject json = new JSONObject();
        json.put("category", FeedbackCategory == null ? Category.General.name() : FeedbackCategory.name());
        json.put("title", Title);
        json.put("description", Description);
        json.put("supplemental_data", SupplementalData);
        if (IncludeLogs)
            json.put("logs", GetLogs());
        JSONArray files = new JSONArray();
        if (SupplementalFiles != null) {
            // Each file is read whole into memory and Base64-encoded as a name and data pair. An
            // unreadable file throws IOException out of toJson and Submit. An empty list still
            // yields an empty files array.
            for (File file : SupplementalFiles) {
                files.put(new JSONObject().put("name", file.getName())
                        .put("data", Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP)));
            }
        }
        json.put("files", files);
        return json;
    }

    /** The app's recent log lines (logcat of this process), or "" when they cannot be read. */
    public static String GetLogs() {
        StringBuilder logs = new StringBuilder();
        try {
            // -d dumps the buffer and exits, -t 500 keeps only the last 500 lines, and --pid
            // limits them to this process. The call blocks until the output is read.
            Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-t", "500", "--pid", String.valueOf(android.os.Process.myPid())});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null)
                logs.append(line).append('\n');
            reader.close();
        } catch (IOException e) {
            // A read failure discards any lines already gathered and returns an empty string.
            return "";
        }
        return logs.toString();
    }
}
