package com.tallavik.android.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.tallavik.android.core.cop.DeleteSettingRequest;
import com.tallavik.android.core.cop.GetSettingRequest;
import com.tallavik.android.core.cop.PutSettingRequest;
import com.tallavik.android.core.cop.SettingListRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Interacts with CDS to get and set settings for your application.
 */
class Storage {
    /**
     * Sets a setting from Razer Cloud
     *
     * @param path  The setting path for Razer Synapse
     * @param name  A name for the setting
     * @param value The setting data
     * @throws CopException
     * @throws InvalidTokenException
     */
    public static void SetSetting(String path, String name, String value) throws CopException, InvalidTokenException {
        Logger.i("Storage", "Setting " + path + "/" + name + " = " + value);
        // getBytes() uses the default charset, as does new String(data) in GetSettingAsString, so
        // text round-trips under the same charset.
        SetSetting(path, name, value.getBytes());
    }

    /**
     * Sets a setting from Razer Cloud
     *
     * @param path  The setting path for Razer Synapse
     * @param name  A name for the setting
     * @param value The setting data
     * @throws CopException
     * @throws InvalidTokenException
     */
    public static void SetSetting(String path, String name, int value) throws CopException, InvalidTokenException {
        Logger.i("Storage", "Setting " + path + "/" + name + " = " + String.valueOf(value));
        // Integers are stored as decimal text, e.g. 42 becomes "42", which GetSettingAsInt parses
        // back.
        SetSetting(path, name, String.valueOf(value));
    }

    /**
     * Sets a setting from Razer Cloud
     *
     * @param path  The setting path for Razer Synapse
     * @param name  A name for the setting
     * @param data  The setting data
     * @throws CopException
     * @throws InvalidTokenException
     */
    public static void SetSetting(String path, String name, byte[] data) throws CopException, InvalidTokenException {
        long timestamp = (new Date()).getTime();
        // Both copies hold this Base64 text, not raw bytes. Base64.DEFAULT inserts line breaks,
        // and decoding with the same flag removes them.
        String stringData = Base64.encodeToString(data, Base64.DEFAULT);

        // On success the device-clock timestamp is replaced by the server's, so both copies carry
        // the same time. On CopException the value is still stored locally with the device time
        // and the error is rethrown, so a later read that finds that time newer than the server's
        // pushes it up. An InvalidTokenException skips the local write.
        try {
            // Set setting on server
            timestamp = SetSettingServer(path, name, stringData);

            // Set setting locally
            SetSettingLocal(path, name, stringData, timestamp);
        } catch (CopException e) {
            // Set setting locally
            SetSettingLocal(path, name, stringData, timestamp);

            throw e;
        }
    }

    /**
     *
     * Gets a String setting from CDS
     *
     * @param path  The setting path for Razer Synapse
     * @param name  A name for the setting
     * @return The setting data as a string
     * @throws CopException
     * @throws InvalidTokenException
     */
    public static String GetSettingAsString(String path, String name) throws CopException, InvalidTokenException {
        byte[] data = GetSettingAsBytes(path, name);
        if (data == null) {
            return null;
        } else {
            return new String(data);
        }
    }

    /**
     *
     * Gets a integer setting from CDS
     *
     * @param path  The setting path for Razer Synapse
     * @param name  A name for the setting
     * @return The setting data as a int
     * @throws CopException
     * @throws InvalidTokenException
     */
    public static int GetSettingAsInt(String path, String name) throws CopException, InvalidTokenException {
        String value = GetSettingAsString(path, name);
        // A missing setting and an unparsable value both yield 0, so callers cannot tell them from
        // a stored 0.
        int returnValue = 0;

        if (value == null) {
            returnValue = 0;
        } else {
            try {
                returnValue = Integer.parseInt(value);
            } catch (Exception e) {
                Logger.e("Storage", "Failed to convert " + value + " to an int", e);
            }
        }

        return returnValue;
    }

    /**
     * Gets a setting from CDS
     *
     * @param path  The setting path for Razer Synapse
     * @param name  A name for the setting
     * @return The setting data as bytes
     * @throws CopException
     * @throws InvalidTokenException
     */
    public static byte[] GetSettingAsBytes(String path, String name) throws CopException, InvalidTokenException {
        // Get raw setting from server / local
        String setting = GetRawSetting(path, name);

        // No settings exists
        if (setting == null) {
            return null;
        }

        // Just return the setting
        return Base64.decode(setting, Base64.DEFAULT);
    }

    /**
     * Gets a list of settings matching the supplied pattern
     *
     * @param path  The setting path for Razer Synapse
     * @param name  A name for the setting
     * @return List of settings matching the pattern
     * @throws CopException
     * @throws InvalidTokenException
     */
    public static List<Setting> GetSettingList(String path, String name) throws CopException, InvalidTokenException {
        // Execute the request to get the settings.
        SettingListRequest request = new SettingListRequest(Authentication.getInstance().GetCurrentUser(), path, name);
        if (request.Execute()) {
            return request.GetResponse().GetSettings();
        }

        // Check for bad error code
        if (request.GetResponse().GetFirstError() == CopException.CopError.GET_SETTING_LIST_FAILED.GetErrorCode()) {
            // This error code is treated as an empty result rather than a failure.
            return new ArrayList<Setting>();
        }

        // Check the type of error
        if (request.GetResponse().IsTokenValid()) {
            throw new CopException(request.GetResponse());
        }

        // Password needs to be reentered
        throw new InvalidTokenException();
    }
    /**
     * Gets a setting from Razer Cloud
     *
     * @param path          The setting path for Razer Synapse
     * @param name          A name for the setting
     * @return The setting data
     */
    public static SettingData GetSettingNew(String path, String name) throws InvalidTokenException {
        // Get setting from server
        GetSettingRequest request = new GetSettingRequest(Authentication.getInstance().GetCurrentUser(), path, name);

        // The returned SettingData holds the stored string without Base64 decoding. Any failed
        // request with a valid token is treated as "not found".
        if (request.Execute()) {
            // A missing local timestamp reads as 0, so any positive server timestamp wins.
            long localTime = GetLocalTime(path, name);
            long serverTime = request.GetResponse().GetTimestamp();
            Logger.i("Storage", "Local time: " + localTime + "  Server time:" + serverTime);

            // Local setting is newer
            if (localTime > serverTime) {
                Logger.i("Storage", "Local setting is newer");
                String setting = GetSettingLocal(path, name);

                // Set server setting from local setting
                try {
                    SetSettingServer(path, name, setting);
                } catch (Exception e) {
                    Logger.e("Storage", "Failed to update server with new setting.", e);
                }

                // A failed push is only logged, and the local value is returned either way.
                return new SettingData(setting, SettingData.SettingSource.LOCAL);
            }

            if (localTime < serverTime) {
                Logger.i("Storage", "Server setting is newer");
                byte[] settingData = request.GetResponse().GetData();
                if (settingData == null) {
                    Logger.e("Storage", "Failed to retrieve setting data from server");
                    return null;
                }
                String setting = new String(settingData);

                // Set local setting based on server setting
                SetSettingLocal(path, name, setting, request.GetResponse().GetTimestamp());

                return new SettingData(setting, SettingData.SettingSource.SERVER);
            }

            // Equal times, including both 0, return the local copy, which is null when nothing is
            // stored locally.
            Logger.i("Storage", "Settings are the same; using local setting.");
            String setting = GetSettingLocal(path, name);
            return new SettingData(setting, SettingData.SettingSource.LOCAL);
        } else {
            if (!request.GetResponse().IsTokenValid()) {
                throw new InvalidTokenException();
            }
            Logger.i("Storage", "Server setting not found");
            // Setting does not exist on server, so return the local setting
            String setting = GetSettingLocal(path, name);
            if (setting != null) {
                return new SettingData(setting, SettingData.SettingSource.LOCAL);
            } else {
                return null;
            }
        }
    }

    /**
     * Deletes a setting from CDS
     *
     * @param path  The setting path for Razer Synapse
     * @param name  A name for the setting
     * @throws CopException
     * @throws InvalidTokenException
     */
    public static void DeleteSetting(String path, String name) throws InvalidTokenException, CopException {
        // Delete locally
        DeleteSettingLocal(path, name);

        // Delete on server
        DeleteSettingRequest deleteCloud = new DeleteSettingRequest(Authentication.getInstance().GetCurrentUser(), path, name);
        // The local copy is already removed, so it stays gone even when the server delete fails
        // and an exception is thrown. GET_SETTING_FAILED counts as already absent and is not
        // reported.
        if (!deleteCloud.Execute()) {
            if (!deleteCloud.GetResponse().IsTokenValid()) {

                //Token invalid. Lets ask if we can refresh it.
                RefreshTokenResponse refreshReponse = SynapseSDK.GetInstance().RefreshToken();

                //If refreshed, then try deleting the setting again; otherwise throw regular exception.
                if (refreshReponse == RefreshTokenResponse.SUCCESS) {
                    // After a successful refresh the whole method runs again, local delete
                    // included. This method sets no limit on how often that repeats.
                    DeleteSetting(path, name);
                } else {
                    throw new InvalidTokenException();
                }
            } else if (deleteCloud.GetResponse().GetFirstError() != CopException.CopError.GET_SETTING_FAILED.GetErrorCode()) {
                // Other errors besides token invalid or setting not found cause the exception to bubble up.
                throw new CopException(deleteCloud.GetResponse());
            }
        }
    }

    /**
     * Gets and returns the setting most up to date setting.
     *
     * @param path  The setting path for Razer Synapse
     * @param name  A name for the setting
     * @return The setting data as bytes
     * @throws CopException
     * @throws InvalidTokenException
     */
    private static String GetRawSetting(String path, String name) throws CopException, InvalidTokenException {
        // Get setting from server
        GetSettingRequest request = new GetSettingRequest(Authentication.getInstance().GetCurrentUser(), path, name);

        // Ties go to the server branch, which rewrites the local copy with the server's data and
        // timestamp.
        if (request.Execute()) {
            // Check for the most recent setting (local vs. server)
            if (IsLocalNewer(path, name, request.GetResponse().GetTimestamp())) {
                Logger.i("Storage", "Local setting is newer");
                String setting = GetSettingLocal(path, name);

                // Set server setting from local setting
                try {
                    // The server timestamp from this push is discarded, so the local .TIME keeps
                    // the device value. If the server's new time is later, the next read finds the
                    // server newer and copies the same data back down.
                    SetSettingServer(path, name, setting);
                } catch (Exception e) {
                    Logger.e("Storage", "Failed to update server with new setting.", e);
                }

                return setting;
            }

            Logger.i("Storage", "Server setting is newer");

            // Setup data
            byte[] settingData = request.GetResponse().GetData();
            // A successful response without data yields null and leaves the local copy unchanged.
            if (settingData == null) {
                Logger.e("Storage", "Failed to retrieve setting data from server");
                return null;
            }
            String data = new String(settingData);

            // Set local setting based on server setting
            SetSettingLocal(path, name, data, request.GetResponse().GetTimestamp());

            return data;
        }

        // No setting exists on server
        if (request.GetResponse().GetFirstError() == CopException.CopError.GET_SETTING_FAILED.GetErrorCode()) {
            // Only this error code falls back to the local copy. Other errors with a valid token
            // throw CopException.
            Logger.i("Storage", "Server setting not found");
            String setting = GetSettingLocal(path, name);
            if (setting != null) {
                return setting;
            }

            return null;
        }

        // Some other error happened
        if (request.GetResponse().IsTokenValid()) {
            throw new CopException(request.GetResponse());
        }

        // Password needs to be reentered
        throw new InvalidTokenException();
    }

    /**
     * Gets and returns the locally stored setting
     *
     * @param path  The setting path for Razer Synapse
     * @param name  A name for the setting
     * @return The setting data as bytes
     */
    private static String GetSettingLocal(String path, String name) {
        // Get key identifiers
        String keyData = path + name + ".DATA";
        // Get shared data
        SharedPreferences codeSharedData = SynapseSDK.AppContext
                .getSharedPreferences(Authentication.getInstance().GetCurrentUser().GetUsername(), Context.MODE_PRIVATE);

        // The preferences file is named after the current user, so each user has separate local
        // settings.
        return codeSharedData.getString(keyData, null);
    }

    /**
     * Sets the local setting based on the CDS setting
     *
     * @param path      The setting path for Razer Synapse
     * @param name      A name for the setting
     * @param data      The setting (encoded string) data to set
     * @param timestamp Timestamp of the setting data
     */
    private static void SetSettingLocal(String path, String name, String data, long timestamp) {
        // Get key identifiers
        String keyData = path + name + ".DATA";
        // Keys join path and name with no separator, so ("a", "bc") and ("ab", "c") share one
        // entry. The .DATA and .TIME keys of an entry are written together.
        String keyTimestamp = path + name + ".TIME";

        // Get shared data
        SharedPreferences codeSharedData = SynapseSDK.AppContext
                .getSharedPreferences(Authentication.getInstance().GetCurrentUser().GetUsername(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = codeSharedData.edit();
        editor.putString(keyData, data);
        editor.putLong(keyTimestamp, timestamp);
        // commit() writes synchronously, and its boolean result is ignored, so a failed write is
        // not noticed here.
        editor.commit();
    }

    /**
     * Sets the CDS setting based on the local setting
     *
     * @param path  The setting path for Razer Synapse
     * @param name  A name for the setting
     * @param data  The setting (encoded string) data to set
     * @return Timestamp of the setting data
     * @throws CopException
     * @throws InvalidTokenException
     */
    private static long SetSettingServer(String path, String name, String data) throws CopException, InvalidTokenException {
        // Set setting on server
        PutSettingRequest request = new PutSettingRequest(Authentication.getInstance().GetCurrentUser(), path, name, data);

        if (request.Execute()) {
            // Callers store this server-assigned time in .TIME so local and server times stay
            // comparable.
            return request.GetResponse().GetRequestStatus().Timestamp;
        }

        if (request.GetResponse().IsTokenValid()) {
            throw new CopException(request.GetResponse());
        }

        throw new InvalidTokenException();
    }

    /**
     * Deletes the locally stored setting
     *
     * @param path  The setting path for Razer Synapse
     * @param name  A name for the setting
     */
    private static void DeleteSettingLocal(String path, String name) {
        // Get key identifiers
        String keyData = path + name + ".DATA";
        // Both keys are removed in one commit, so a value is never left without its timestamp.
        String keyTimestamp = path + name + ".TIME";

        // Get shared data
        SharedPreferences codeSharedData = SynapseSDK.AppContext
                .getSharedPreferences(Authentication.getInstance().GetCurrentUser().GetUsername(), Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = codeSharedData.edit();
        editor.remove(keyData);
        editor.remove(keyTimestamp);
        editor.commit();
    }

    /**
     * Checks whether local time is newer than passed time
     *
     * @param path          The setting path for Razer Synapse
     * @param name          A name for the setting
     * @param timestamp     A timestamp in milliseconds
     * @return Flag whether local time is newer than passed time
     */
    private static boolean IsLocalNewer(String path, String name, long timestamp) {
        boolean isLocalNewer = false;

        // Get local timestamp
        try {

            // Get key identifiers
            String keyTimestamp = path + name + ".TIME";

            SharedPreferences codeSharedData = SynapseSDK.AppContext
                    .getSharedPreferences(Authentication.getInstance().GetCurrentUser().GetUsername(), Context.MODE_PRIVATE);
            // A missing timestamp reads as 0, so the server copy wins whenever its time is
            // positive.
            long localTime = codeSharedData.getLong(keyTimestamp, 0);

            Logger.i("Storage", "Local time: " + localTime + "  Server time:" + timestamp);

            if (localTime > timestamp) {
                isLocalNewer = true;
            }
        } catch (Exception e) {
            // Any exception counts as "not newer", which sends the caller to the server copy.
            Logger.e("Storage", "IsLocalNewer Failed", e);
        }

        return isLocalNewer;
    }

    /**
     * Returns 0 when nothing is stored or the lookup throws, the same value as an absent setting.
     */
    private static long GetLocalTime(String path, String name) {
        long ret=0;
        // Get local timestamp
        try {

            // Get key identifiers
            String keyTimestamp = path + name + ".TIME";

            SharedPreferences codeSharedData = SynapseSDK.AppContext
                    .getSharedPreferences(Authentication.getInstance().GetCurrentUser().GetUsername(), Context.MODE_PRIVATE);
            ret = codeSharedData.getLong(keyTimestamp, 0);
        } catch (Exception e) {
            Logger.e("Storage", "IsSameTime Failed", e);
        }

        return ret;
    }
}
