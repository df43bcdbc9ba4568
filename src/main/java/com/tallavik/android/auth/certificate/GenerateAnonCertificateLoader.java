/*
 * Ensures an anonymous certificate exists, working as a background loader. If the shared
 * CertAuthenticationModel already reports one, the result is Boolean true. Otherwise a certificate
 * is generated and saved, and the result is the CertModel. Most failures come back as the result
 * object instead of being thrown, so callers must handle true, a CertModel or an exception
 * instance.
 */
package com.tallavik.android.auth.certificate;

import android.content.Context;
import android.util.Log;

import com.tallavik.android.auth.certificate.exceptions.CannotGenerateCertException;
import com.tallavik.android.auth.certificate.exceptions.CustomRuntimeException;
import com.tallavik.android.auth.loaders.BaseTaskLoader;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.UsageException;
import com.tallavik.android.core.WSException;

import java.io.IOException;

import org.json.JSONException;

public class GenerateAnonCertificateLoader extends BaseTaskLoader<Object> {

    CertAuthenticationModel mCertAuthenticationModel;
    SynapseAuthenticationModel mSynapseAuthenticationModel;

    public GenerateAnonCertificateLoader(Context context) {
        super(context);
        mSynapseAuthenticationModel = ModelCache.getInstance(context).getAuthenticationModel();
        mCertAuthenticationModel = CertAuthenticationModel.getInstance();
    }

    @Override
    public Object loadInBackground() {
        // Returning early skips generation entirely, so repeated loads after the first success
        // cost nothing.
        if (mCertAuthenticationModel.hasAnon()) {
            return true;
        }

        long start = System.currentTimeMillis();
        try {
            CertModel model = CertAuthenticationModel.getInstance().generateAonCertAndSave();
            Log.d("GenerateAnonCert", "generating certificate time:"+ (System.currentTimeMillis() - start));
            try {
                // A half-second pause after generation delays delivery. If the thread is
                // interrupted, the interrupt flag is restored and the generated model is still
                // returned.
                Thread.sleep(500);
            } catch (InterruptedException ex) {
                Log.e("GenerateAnonCertLoader", Log.getStackTraceString(ex));
                Thread.currentThread().interrupt();
            }
            return model;
        } catch (SecurityException ex) {
            return ex;
        } catch (JSONException | WSException | IOException ex) {
            Log.e("GenerateAnonCertLoader", Log.getStackTraceString(ex));
            return new CannotGenerateCertException(ex.getMessage());
        } catch (UsageException e) {
            Log.e("GenerateAnonCertLoader", Log.getStackTraceString(e));
            throw new CustomRuntimeException("Taronga dong");
        } catch (UnauthorizedException e) {
            Log.e("GenerateAnonCertLoader", Log.getStackTraceString(e));
            return e;
        }
    }

    @Override
    public void deliverResult(Object data) {
        super.deliverResult(data);
    }
}
