package com.tallavik.android.ui.content_provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;

/**
 * Hands the signed-in user's token (uuid, jwt) to the apps that query it. A query while nobody is signed
 * in leaves an authorization pending: the sign-in screens see it and, once signed in, call
 * {@link #gotoAuthorizePage()}, which tells the waiting app to query again.
 */
public class RazerContentTokenProvider extends ContentProvider {

    private static RazerContentTokenProvider providerInstance;

    public boolean pendingAuth;

    public static RazerContentTokenProvider getProviderInstance() {
        return providerInstance;
    }

    @Override
    public boolean onCreate() {
        providerInstance = this;
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        CertAuthenticationModel model = CertAuthenticationModel.getInstance();
        if (!model.hasActiveAuthenticatedCert()) {
            pendingAuth = true;
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{"uuid", "jwt"});
        try {
            cursor.addRow(new Object[]{model.getLoggedInUUid(), model.getLoggedInJWTToken()});
        } catch (Exception e) {
            Log.e("RazerContentTokenProvider", Log.getStackTraceString(e));
            return null;
        }
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /** The pending authorization is done: the waiting app queries the token again. */
    public void gotoAuthorizePage() {
        pendingAuth = false;
        getContext().getContentResolver().notifyChange(Uri.parse("content://" + getContext().getPackageName() + ".tokenprovider"), null);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
