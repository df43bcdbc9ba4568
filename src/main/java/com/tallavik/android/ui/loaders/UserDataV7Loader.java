/*
 * Loads the user's profile on a background thread and delivers a UserDataV7, an exception object
 * or null, so callers must check the type of the delivered Object. Before the profile load, it
 * makes sure the marketing-consent flag has been fetched, using the token set through
 * setAccessToken. The behavior read from the constructor Bundle chooses between the model's cached
 * copy, a forced server fetch, or a default path that depends on whether a user id and session
 * token were supplied. A non-null result is also stored in Constants.cachedAccountData, and its
 * avatar is prefetched into Fresco's disk cache.
 */
package com.tallavik.android.ui.loaders;

import com.tallavik.android.auth.loaders.BaseTaskLoader;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tallavik.android.auth.model.MarketingItem;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.core.CopException;
import com.tallavik.android.core.InvalidRefreshTokenException;
import com.tallavik.android.core.InvalidTokenException;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.ServerErrorException;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.UsageException;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.core.WSException;
import com.tallavik.android.ui.utils.Constants;

import java.io.IOException;

public class UserDataV7Loader extends BaseTaskLoader<Object> {
    private SynapseAuthenticationModel mAuthModel;
    private String mRazerId;
    private String mSessionToken;
    public static final String BEHAVIOR_KEY = "com.tallavik.cux.userdatav7loader.behavior";
    private Bundle mArgs;

    public enum UserDataLoaderBehavior {
        DEFAULT, // if razerId has data and sessionToken has data use them. otherwise check with convention
        FORCE_REFRESH, // force refresh from server
        CACHED // get data from cache
    }
    private UserDataLoaderBehavior mBehavior;
    private String mAccessToken;

    /**
     * Set this before the load starts, because loadInBackground passes this token to the
     * marketing-consent check.
     */
    public void setAccessToken(String accessToken) {
        this.mAccessToken = accessToken;
    }

    /**
     * mBehavior stays null with this constructor, and loadInBackground then takes the same branch
     * as DEFAULT.
     */
    public UserDataV7Loader(Context context, SynapseAuthenticationModel aModel, String razerId, String sessionToken) {
        super(context);
        init(aModel, razerId, sessionToken);
    }

    public UserDataV7Loader(Context context, SynapseAuthenticationModel aModel, String razerId, String sessionToken, Bundle args) {
        super(context);
        if (args != null) {
            mArgs = args;
            // A Bundle without BEHAVIOR_KEY yields null here, which is replaced by DEFAULT.
            mBehavior = (UserDataLoaderBehavior) args.getSerializable(BEHAVIOR_KEY);
            if (mBehavior == null) {
                mBehavior = UserDataLoaderBehavior.DEFAULT;
            }
        }
        init(aModel, razerId, sessionToken);
    }

    @Override
    public Object loadInBackground() {
        // With no model nothing can be loaded, so null is delivered, and callers must handle null
        // as well as data and exceptions.
        if(mAuthModel == null){
            return null;
        }
        // The server is asked only when no cached consent answer exists; its failures are logged
        // and never stop the profile load.
        if(MarketingItem.hasBeenShownMarketingConsentCache(getContext())== null)
        {
            try {
                MarketingItem.hasBeenShownMakertingConsent(getContext(), this.mAccessToken);
            } catch (IOException e) {
                Log.e("exceptionCaught", "exception:" + e.getMessage());
            } catch (UnauthorizedException e) {
                Log.e("exceptionCaught", "exception:" + e.getMessage());
            } catch (WSException e) {
                Log.e("exceptionCaught", "exception:" + e.getMessage());
            } catch (UsageException e) {
                Log.e("exceptionCaught", "exception:" + e.getMessage());
            }
        }
        try {
            UserDataV7 userData = null;
            if (mBehavior == UserDataLoaderBehavior.CACHED) {
                userData = mAuthModel.getUserDataCached(mAuthModel.getOwnAccount());
            } else if (mBehavior == UserDataLoaderBehavior.FORCE_REFRESH) {
                userData = mAuthModel.getUserDataV7(mRazerId, mSessionToken);
            } else {
                // The explicit call needs both the id and the token to be non-empty; for example,
                // a blank session token falls back to the no-argument getUserDataV7().
                if ((mRazerId != null && !mRazerId.isEmpty()) && (mSessionToken != null && !mSessionToken.isEmpty())) {
                    userData = mAuthModel.getUserDataV7(mRazerId, mSessionToken);
                } else {
                    userData = mAuthModel.getUserDataV7();
                }
            }
            if(userData != null){
                // This shared static copy is updated only on a non-null result, so a failed load
                // keeps the previous value.
                Constants.cachedAccountData = userData;
                // Any failure while prefetching the avatar is swallowed, so it cannot turn a
                // successful load into an error.
                try {
                    if(userData.GetAvatarUrl() != null) {
                        Uri imageUri = Uri.parse(userData.GetAvatarUrl());

                        ImageRequest imageRequest = ImageRequestBuilder
                                .newBuilderWithSource(imageUri)
                                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.DISK_CACHE)
                                .build();
                        Fresco.getImagePipeline().prefetchToDiskCache(imageRequest, getContext());
                    }
                }
                catch(Exception ex){}
            }
            return userData;
        } catch (IOException e) {
            // Network failures are returned, not thrown, so the caller receives the IOException as
            // the load result.
            return e;
        } catch (Exception e) {
            // An invalid token triggers a refresh so that a later load can succeed, but this load
            // still returns the original exception.
            if (e instanceof InvalidTokenException) {
                try {
                    mAuthModel.refreshAndGetAccessToken();
                } catch (NotLoggedInException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                } catch (InvalidRefreshTokenException e1) {
                    e1.printStackTrace();
                    System.out.print("");
                } catch (ServerErrorException e1) {
                    e1.printStackTrace();
                } catch (NullPointerException npe){
                    Log.e("exceptionCaught", "exception:" + e.getMessage());
                }
            }

            // A CopException reporting a failed connection is turned into a plain IOException, so
            // callers can treat it like any other network error.
            if ((e instanceof CopException) && e.getMessage() != null && e.
                    getMessage().contains("Could not connect to server")){
                return new IOException("could not connect to server");
            }
            return e;
        }
    }

    @Override
    public void deliverResult(Object data) {
        super.deliverResult(data);
    }

    public Bundle getArguments() {
        return mArgs;
    }

    private void init(SynapseAuthenticationModel aModel, String razerId, String sessionToken) {
        mAuthModel = aModel;
        mRazerId = razerId;
        mSessionToken = sessionToken;
    }
}
