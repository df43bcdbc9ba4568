/*
 * Lazily created singleton that runs three license requests (get, put and post) for a user. Each
 * method builds its request, calls Execute, and on success returns the response's App list. On
 * failure it checks the response's token flag. If the token is still valid, the failure is wrapped
 * in a CopException that carries the response. Otherwise an InvalidTokenException is thrown
 * instead. The class keeps no state between calls.
 */
package com.tallavik.android.core;

import com.tallavik.android.core.cop.GetLicenseCodeRequest;
import com.tallavik.android.core.cop.PostLicenseCodeRequest;
import com.tallavik.android.core.cop.PutLicenseCodeRequest;

import java.util.List;

public class LicenseProcessor {

    private static LicenseProcessor instance;

    private LicenseProcessor() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance. The instance
     * holds no fields, so it only serves as a shared entry point.
     */
    public static synchronized LicenseProcessor getInstance() {
        if (instance == null) {
            instance = new LicenseProcessor();
        }
        return instance;
    }

    public List<App> GetLicense(IRazerUser user, String product_code) throws CopException, InvalidTokenException, NotLoggedInException {
        GetLicenseCodeRequest request = new GetLicenseCodeRequest(user, product_code);

        // Execute runs first because the token flag is read from the response it fills in. A
        // failed request with a valid token keeps its details in CopException rather than being
        // reported as a token problem.
        if (request.Execute()) {
            return request.GetResponse().GetAppList();
        } else if (request.GetResponse().IsTokenValid()) {
            throw new CopException(request.GetResponse());
        } else {
            throw new InvalidTokenException();
        }
    }

    public List<App> PutLicense(IRazerUser user, String productCode, String licenseCode) throws CopException, InvalidTokenException, NotLoggedInException {
        PutLicenseCodeRequest request = new PutLicenseCodeRequest(user, productCode, licenseCode);

        if (request.Execute()) {
            return request.GetResponse().GetAppList();
        } else if (request.GetResponse().IsTokenValid()) {
            throw new CopException(request.GetResponse());
        } else {
            throw new InvalidTokenException();
        }
    }

    public List<App> PostLicense(IRazerUser user, String oldPrimarAddr, String oldDomain, String oldGodfatherId, String newPrimaryAddr, String newDomain, String newGodfatherId, boolean primary) throws CopException, InvalidTokenException, NotLoggedInException {
        PostLicenseCodeRequest request = new PostLicenseCodeRequest(user, oldPrimarAddr, oldDomain, oldGodfatherId, newPrimaryAddr, newDomain, newGodfatherId, primary);

        if (request.Execute()) {
            return request.GetResponse().GetAppList();
        } else if (request.GetResponse().IsTokenValid()) {
            throw new CopException(request.GetResponse());
        } else {
            throw new InvalidTokenException();
        }
    }
}
