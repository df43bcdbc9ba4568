/*
 * Drives an account sign-up screen on top of the login presenter: it checks the optional id field,
 * asks remote services whether an email or id is free, and runs sign-up on a background task.
 * createAccountStart reads the view fields and may route through the terms-of-service flow to get
 * read and consent tokens. It then passes five strings to executeCreateAccount on the thread pool.
 * That method signs up through the cached authentication model, adds an Android account and marks
 * it active. It returns a Boolean or the caught Exception, which onPostExecute maps to a specific
 * view callback.
 */
package com.tallavik.android.auth.presenter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import com.tallavik.android.auth.R;
import com.tallavik.android.auth.certificate.exceptions.CustomRuntimeException;
import com.tallavik.android.auth.model.CredentialsModel;
import com.tallavik.android.auth.model.CustomAccountLatch;
import com.tallavik.android.auth.model.EmailTakenException;
import com.tallavik.android.auth.model.InvalidEmailException;
import com.tallavik.android.auth.model.InvalidRazerIdCharsException;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.PasswordRuleModel;
import com.tallavik.android.auth.model.RazerITakenException;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.auth.utils.AuthUtils;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.auth.utils.OnAccountAddedListener;
import com.tallavik.android.auth.view.OOBEiCreateAccountView;
import com.tallavik.android.core.ApiRequestHelper;
import com.tallavik.android.core.Feedback;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.UsageException;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.core.WSException;
import com.tallavik.android.core.models.AuthData;
import com.tallavik.android.core.models.Data;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class OOBECreateAccountPresenter extends OOBELoginPresenter {
	/**
	 * Shared by every instance and built once, on the first checkRules call, so the rule labels
	 * come from whichever context made that first call.
	 */
	private static PasswordRuleModel[] mPasswordRules;

	static public PasswordRuleModel[] checkRules(Context context, String password)
    {
        if (mPasswordRules == null)
        {
            mPasswordRules = new PasswordRuleModel[]{
                    new PasswordRuleModel(context, ".*[a-z].*", R.string.cux_create_account_strength_rule_lower),
                    new PasswordRuleModel(context, ".*[A-Z].*", R.string.cux_create_account_strength_rule_upper),
                    new PasswordRuleModel(context, ".*[0-9].*", R.string.cux_create_account_strength_rule_number),
                    new PasswordRuleModel(context, ".*[^A-Za-z0-9].*", R.string.cux_create_account_strength_rule_special)
            };
        }

        // Each pattern is wrapped in .* so it asks for at least one character of its class
        // anywhere in the password; for example "abc1" has a lowercase letter and a digit but no
        // uppercase or special character.
        return CredentialsModel.ValidatePasswordAndGetReasons(context, password, mPasswordRules);
    }

	/**
	 * In automatic terms mode createAccountStart later casts mContext to Activity, so a
	 * non-Activity context is rejected here rather than failing at sign-up.
	 */
	public OOBECreateAccountPresenter(Context c, OOBEiCreateAccountView view) {
		super(c, view);
		
		// check if context is compatible with the config
		if (view.handleTosAutomatically() && !(c instanceof Activity))
			throw new CustomRuntimeException("Context should be activity if you want mkit to handle tos automatically");
	}

	public OOBEiCreateAccountView getCreateAccountView() {
		return (OOBEiCreateAccountView) mView;
	}

	/**
	 * The lifecycle overrides only forward to the parent presenter.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		
		
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Re-enters the sign-up once the terms flow ends; if either token is still empty,
	 * createAccountStart starts the terms flow again.
	 */
	@Override
	public void onTOSAccepted() {
		createAccountStart();
	}

	/**
	 * Adds the id rule to the parent's field checks; an empty id passes.
	 */
	@Override
	public boolean checkFieldsIfReady() {
		return super.checkFieldsIfReady() && isRazerIdvalid(getCreateAccountView().getRazerid());
	}

	/**
	 * Sign-in is not offered here; it only logs and returns false, so callers must use
	 * createAccountStart.
	 */
	@Override
	public boolean loginStart() {
		Log.e("developer_error", "not for this presenter. ;)");
		return false;
	}

	/**
	 * Null or empty returns true, so the id stays optional; otherwise at least five letters,
	 * digits, hyphens, underscores or dots are needed, e.g. "ab_12" passes, "abcd" fails on length
	 * and "ab cd1" fails on the space.
	 */
	public boolean isRazerIdvalid (String razerid){
		if (TextUtils.isEmpty(razerid))
			return true;

		// at least 5 chars; only letters, numbers and -_. are allowed
		if (razerid.length() < 5){
			return false;
		}

		return Pattern.compile("[A-Za-z0-9\\-_.]+").matcher(razerid).matches();
	}
	
	/**
	 * Returns false when no view is attached instead of throwing.
	 */
	public boolean isRazerIdvalid(){
		if (getCreateAccountView() == null)
			return false;
		
		return isRazerIdvalid(getCreateAccountView().getRazerid());
	}

    /**
     * Checks the address locally, then returns the negation of the service's "exists" field;
     * errors from rawGet propagate, and a body without a boolean "exists" is logged and becomes a
     * WSException with code 0.
     */
    public boolean isEmailAvailable(String emailaddress) throws WSException, UsageException, UnauthorizedException, IOException {
        if (TextUtils.isEmpty(emailaddress) || !CredentialsModel.ValidateEmail(emailaddress))
            throw new UsageException("Please set a valid email");

        // Base64 without line breaks keeps the address in a single URL path segment.
        emailaddress = Base64.encodeToString(emailaddress.getBytes(), Base64.NO_WRAP);

        String url = "https://utils.service.example/check/email/%1$s";
        // The configuration flag switches to the staging host.
        if (ConfigurationHelper.getInstance(mContext).getBoolean("KEY_BOOLEAN_USE_TEST_SERVER"))
            url = "https://utils-staging.service.example/check/email/%1$s";

        url = String.format(url, emailaddress);

        String result = ApiRequestHelper.rawGet(url, 200, null, null);

        try {
            return !(new JSONObject(result).getBoolean("exists"));
        } catch (JSONException e) {
            Log.e("OOBECreateAcPresenter", Log.getStackTraceString(e));
        }

        // Reached only when parsing failed, since a successful parse returns above.
        throw new WSException(0, "Invalid format:" + result);

    }

    /**
     * Rejects empty or malformed ids before any request; the id is appended unencoded, which the
     * character rule keeps to URL-safe characters.
     */
    public boolean isRazerIdAvailable(String razerid) throws WSException, UsageException, UnauthorizedException, IOException {
        if (TextUtils.isEmpty(razerid))
            throw new UsageException("Please set a razerid");

        if (!isRazerIdvalid(razerid))
            throw new UsageException("special characters not allowed");

    	String ecurl = "https://ec.service.example/check?rzrid=";
        if (ConfigurationHelper.getInstance(mContext).getBoolean("KEY_BOOLEAN_USE_TEST_SERVER"))
            ecurl = "https://ec-staging.service.example/check?rzrid=";

    	ecurl += razerid;
    	
    	String result = ApiRequestHelper.rawGet(ecurl, 200, null, null);
    	
    	// Only a body of exactly "1", ignoring case, means the id is free; any other body counts
    	// as taken.
    	return "1".equalsIgnoreCase(result);
    }
    
    /**
     * Unlike isRazerIdvalid(), the view-based availability checks throw when no view is attached.
     */
    public boolean isRazerIdAvailable() throws UsageException, UnauthorizedException, WSException, IOException {
    	if (getCreateAccountView() == null)
        	throw new UsageException("View null. please use the other method");

    	String razerid = getCreateAccountView().getRazerid();
        return isRazerIdAvailable(razerid);
    }
    
    public boolean isEmailAvailable() throws UsageException, UnauthorizedException, WSException, IOException {
    	if (getCreateAccountView() == null)
        	throw new UsageException("View null. please use the other method");

    	String emailaddress = getCreateAccountView().getEmail();
    
    	return isEmailAvailable(emailaddress);
    }

	/**
	 * Returns true only when the sign-up task was launched; it returns false when fields aren't
	 * ready, when logs are gathered, or when the terms flow starts.
	 */
	public boolean createAccountStart() {
		
		if (!checkFieldsIfReady())
			return false;

		String email = getCreateAccountView().getEmail();
		String password = getCreateAccountView().getPassword();
		String razerId = getCreateAccountView().getRazerid();
		
		
		// The time is stamped before any branch, so the log and terms branches also update it.
		lastSigninExecute = System.currentTimeMillis();
		// This address, in any case, makes the call gather logs in the background for
		// onLogsGathered instead of creating an account.
		if (email.equalsIgnoreCase("sendlogs@support.example")) {
			new AsyncTask<String,String,String>() {
				@Override
				protected String doInBackground(String...params) {
					return "mkitVersion:5.0.35" + '\n' + Feedback.GetLogs();
				}
				
				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					
					// The screen may be gone by the time the logs arrive, so the view is touched
					// only if it can still take UI changes.
					if (!canActivityAcceptUIChanges())
						return;
					
					getCreateAccountView().onLogsGathered(result);
				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			return false;
		}
		
		// In automatic mode both tokens must be present; otherwise the terms flow starts and
		// onTOSAccepted calls back in later.
		if (getCreateAccountView().handleTosAutomatically()) {
			if (TextUtils.isEmpty(mReadToken) || TextUtils.isEmpty(mConsentToken)) {
				startTOSFlow((Activity) mContext);
				return false;
			}
		}
		
		// The tokens come from the presenter's fields in automatic mode and from the view
		// otherwise.
		String readToken = getCreateAccountView().handleTosAutomatically() ? mReadToken : getCreateAccountView().getTosReadToken();
		String consentToken = getCreateAccountView().handleTosAutomatically() ? mConsentToken : getCreateAccountView().getTosConsentToken();
		
		
		lastTask = new AsyncTask<String, String, Object>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
				if (getCreateAccountView() != null)
					getCreateAccountView().onCreateAccountStart();
			}
			
			@Override
			protected Object doInBackground(String... params) {
				// The params follow the executeOnExecutor argument order: email, password, id,
				// read token, consent token.
				return executeCreateAccount(false, params[0], params[1], params[2], params[3], params[4]);
			}
			
			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				
				// A cancelled task, or a view that can't take UI changes, drops the result
				// silently.
				if (isCancelled())
					return;
				
				if (!canActivityAcceptUIChanges())
					return;
				
				// An Account result and a true Boolean both report success.
				if (result instanceof Account)	{
					getCreateAccountView().onCreateAccountSuccess();
				}
				
				if (result instanceof Boolean) {
					if ((Boolean)result)
						getCreateAccountView().onCreateAccountSuccess();
					else 
						getCreateAccountView().onCreateAccountFailedGeneral(String.format("Unable to access Nimbus account - incompatible with %1$s", getAuthenticatorPackageLabel()));
				}
				else if (result instanceof Exception) {
					// The checks run in order; UnauthorizedException means the account exists but
					// needs verification, IOException means no network, and any other exception
					// shows its message.
					if (result instanceof RazerITakenException)
						getCreateAccountView().onCreateAccountFailedRazerIdTaken();
					else if (result instanceof UnauthorizedException)
						getCreateAccountView().onCreatedButNeedVerification();
					else if (result instanceof EmailTakenException)
						getCreateAccountView().onCreateAccountFailedEmailTaken();
					else if (result instanceof InvalidEmailException)
						getCreateAccountView().onCreateAccountFailedInvalidEmail();
                    else if (result instanceof InvalidRazerIdCharsException)
                        getCreateAccountView().onCreateAccountFailedRazerIdWithInvalidChars();
					else if (result instanceof IOException)
						getCreateAccountView().onNoNetwork();
					else // a general error
						getCreateAccountView().onCreateAccountFailedGeneral(((Exception)result).getMessage());
				}
			}
			
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 
				email,
				password,
				razerId,
				readToken,
				consentToken);

		return true;
	}

    /**
     * Runs on the background thread and can block up to three seconds on the latch; it never
     * throws, because every exception becomes the return value.
     */
    protected Object executeCreateAccount(boolean bIsVerified, String email, String password, String razerid, String readToken, String consentToken) {
        try {
            final SynapseAuthenticationModel model = ModelCache.getInstance(mContext).getAuthenticationModel();
            Pair<SynapseAuthenticationModel.Status, Data> result = model.SignupWithEmail(email, password, false, razerid, null, readToken, consentToken, null, null);

            // A missing result or status is reported as plain failure.
            if (result == null || result.first == null)
                return false;

            // Only the CREATION code raises an exception with the service message; other non-OK
            // codes continue below.
            if (result.first.code != SynapseAuthenticationModel.Code.OK) {
                if (result.first.code == SynapseAuthenticationModel.Code.CREATION) {
                    throw new Exception(result.first.message);
                }
            }

            // If second is not AuthData, the ClassCastException is caught and returned like any
            // other error.
            AuthData auth = (AuthData) result.second;
            UserDataV7 userData = model.getUserDataV7(auth.getUuid(), auth.getSessionToken());

            // The latch hands the account from the asynchronous account-added callback back to
            // this blocked background thread.
            final CustomAccountLatch latch = new CustomAccountLatch();

            final AccountManager accountManager = (AccountManager) mContext.getSystemService(Context.ACCOUNT_SERVICE);
            AuthUtils.addNewAccount(mContext, accountManager, userData, auth, new OnAccountAddedListener() {

                @Override
                public void onAccountAdded(boolean isSuccessful, Account account) {
                    latch.success(account);
                }

            });

            // don't want users to wait forever, just wait a max of 3s.
            latch.await(3000, TimeUnit.MILLISECONDS);

            // No account after the wait, whether from timeout or an empty callback, means failure.
            if (latch.getAccount() == null)
                return false;

            // set account as active.
            AuthUtils.setAccountIsActive(accountManager, latch.getAccount(), true, mContext.getPackageName());

            return true;

        } catch (Exception e) {
            // Returning the exception lets onPostExecute choose a view callback by its type on the
            // UI thread.
            return e;
        }
    }

}
