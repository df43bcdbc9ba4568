/*
 * Drives an email and password sign-in screen: it checks both fields through the credentials
 * model, reports each invalid field to the view, and then runs the login off the main thread in an
 * AsyncTask. The background step calls the authentication model and turns the returned auth data
 * into a saved credential. It returns either that result or the caught exception as a plain
 * Object. Back on the main thread, respondBasedOnReturn maps that object to a success callback or
 * to one of several failure callbacks, chosen by exception type and message text. One support
 * address skips login and gathers logs for the view instead, and accepting terms reruns the same
 * login.
 */
package com.tallavik.android.auth.presenter;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.tallavik.android.auth.certificate.exceptions.CustomRuntimeException;
import com.tallavik.android.auth.model.ConflictWithAccountManagerStorageException;
import com.tallavik.android.auth.model.CredentialsModel;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.auth.view.OOBEEmailPasswordView;
import com.tallavik.android.auth.view.OOBEView;
import com.tallavik.android.auth.view.OOBEiLoginView;
import com.tallavik.android.core.AuthenticationException;
import com.tallavik.android.core.Feedback;
import com.tallavik.android.core.InvalidTokenException;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.Requires2FaException;
import com.tallavik.android.core.RequiresTOSException;
import com.tallavik.android.core.TFAFailed;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.models.AuthData;
import com.tallavik.android.core.models.Data;

import java.io.IOException;

public class OOBELoginPresenter extends OOBECommonPresenter {

	/**
	 * Fails fast when the TOS view wants automatic handling but the context is not an Activity,
	 * because respondBasedOnReturn later casts mContext to Activity to start the TOS flow.
	 */
	public OOBELoginPresenter(Context c, OOBEView view) {
		super(c, view);
		
		// check if context is compatible with the config
		if (getTOSCommonView() != null && getTOSCommonView().handleTosAutomatically() && !(c instanceof Activity))
			throw new CustomRuntimeException("Should context should be an activity if you want to automatically handle TOS");
		
	}

	/**
	 * Both view getters cast the same mView, so the attached view must implement whichever
	 * interface the caller needs, or the first use throws ClassCastException.
	 */
	private OOBEEmailPasswordView getEmailPasswordView() {
		return (OOBEEmailPasswordView) mView;
	}

	protected OOBEiLoginView getLoginView() {
		return (OOBEiLoginView)mView;
	}
	
	/**
	 * After terms are accepted the whole login runs again from the start, re-reading the fields
	 * and tokens.
	 */
	@Override
	public void onTOSAccepted() {
		loginStart();
	}
	
	/**
	 * Null or empty input is rejected here before the model's validator sees it.
	 */
	public boolean isEmailValid(String email) {
		if (TextUtils.isEmpty(email))
			return false;
		return CredentialsModel.ValidateEmail(email);
	}
	
	public boolean isEmailValid() {
		if (getEmailPasswordView() == null)
			return false;

		return isEmailValid(getEmailPasswordView().getEmail());
	}
	
	public boolean isPasswordValid(String password) {
		if (TextUtils.isEmpty(password))
			return false;

		return CredentialsModel.ValidatePassword(password);
	}
	
	public boolean isPasswordvalid() {
		if (getEmailPasswordView() == null)
			return false;
		
		return isPasswordValid(getEmailPasswordView().getPassword());
	}
	
	/**
	 * Both checks always run, so a form with a bad email and a bad password gets both
	 * onEmailInvalid and onPasswordInvalid before false is returned.
	 */
	public boolean checkFieldsIfReady() {
		
		if (getEmailPasswordView() == null)
			return false;
		
		boolean bReady = true;
		
		if (!isEmailValid())
		{
			bReady = false;
			getEmailPasswordView().onEmailInvalid();
		}
		
		if (!isPasswordvalid())
		{
			bReady = false;
			getEmailPasswordView().onPasswordInvalid();
		}
		
		return bReady;
	}

	/**
	 * Returns true only when a login task was launched; invalid fields, a missing TOS view or the
	 * log-gathering address all return false.
	 */
	public boolean loginStart() {
		if (!checkFieldsIfReady())
			return false;

		String ssiLink = getLoginView().getSSILinkKey();
		final String email = getEmailPasswordView().getEmail();
		final String password = getEmailPasswordView().getPassword();
		// The device ID is read on the calling thread and passed to the task with the other
		// values.
		final String deviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		
		if (getTOSCommonView() == null) {
			Log.e("developer_error", "cannot call this method without an attached view or from input presenter");
			return false;
		}
		
		// A case-insensitive match on this address bypasses authentication entirely; the logs
		// reach the view through onLogsGathered.
		if (email.equalsIgnoreCase("sendlogs@support.example")) {
			new AsyncTask<String,String,String>() {
				@Override
				protected String doInBackground(String...params) {
					return "mkitVersion:5.0.35" + '\n' + Feedback.GetLogs();
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);

					// The screen may have gone away while logs were read, so the result is dropped
					// if the activity cannot take UI changes.
					if (!canActivityAcceptUIChanges())
						return;

					getLoginView().onLogsGathered(result);
				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			return false;
		}
		else {
			// With automatic handling the tokens come from the presenter's own fields; otherwise
			// the view supplies them.
			final String readToken = getTOSCommonView().handleTosAutomatically() ? mReadToken : getTOSCommonView().getTosReadToken();
			final String consentToken = getTOSCommonView().handleTosAutomatically() ? mConsentToken : getTOSCommonView().getTosConsentToken();

			// Stamps the launch time and keeps a reference to the running task in lastTask.
			lastSigninExecute = System.currentTimeMillis();
			lastTask = new AsyncTask<String, String, Object>() {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					if (getLoginView() != null)
						getLoginView().onLoginStart();
				}

				@Override
				protected Object doInBackground(String... params) {
					// Parameters arrive in the order given to executeOnExecutor below: email,
					// password, device ID, read token, consent token, link key.
					return onExecuteLogin(params[0], params[1], params[2], params[3], params[4], params[5]);
				}

				protected void onPostExecute(Object result) {
					super.onPostExecute(result);

					// Results of a cancelled task, or for a screen that can no longer change,
					// never reach the view.
					if (isCancelled())
						return;

					if (!canActivityAcceptUIChanges())
						return;

					respondBasedOnReturn(result);
				}

			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					email,
					password,
					deviceId,
					readToken,
					consentToken,
					ssiLink);
		}

		return true;
	}
	
	/**
	 * Boolean or Account means success; a non-Exception of any other type is ignored. Exception
	 * types are tested in order, so the first matching branch wins.
	 */
	protected void respondBasedOnReturn(Object result) {
		if (result instanceof Boolean || result instanceof Account)
			getLoginView().onLoginSuccess();
		else if (result instanceof Exception) {
			if (result instanceof ConflictWithAccountManagerStorageException)
				getLoginView().onLoginFailedGeneral(String.format("Unable to access Nimbus account - incompatible with %1$s", getAuthenticatorPackageLabel()));

			else if (result instanceof Requires2FaException) {
				getTFACommonView().onTFARequired((Requires2FaException) result);
			}
			else if (result instanceof IOException)
				getCommonView().onNoNetwork();
			else if (result instanceof TFAFailed) // tfa limit reached
				getTOSCommonView().onTFALImitReached();
			else if (result instanceof RequiresTOSException) {
				// The Activity cast here is guarded by the constructor's check; without automatic
				// handling the view is asked to show terms with null.
				if (getTOSCommonView().handleTosAutomatically())
					startTOSFlow((Activity) mContext);
				else
					getTOSCommonView().onShowTos(null);
			}
			else if (result instanceof AuthenticationException || result instanceof NotLoggedInException || result instanceof InvalidTokenException || result instanceof UnauthorizedException) {
				// For these failures the message text picks the callback: "banned for consecutive"
				// is matched case-sensitively, the other two after lowercasing, so "Invalid Login
				// attempt" goes to onLoginFailureInvalidCredentials.
				String msg = ((Exception)result).getMessage();
				if (msg != null) {
					if (msg.contains("banned for consecutive"))
						getLoginView().onLoginFailureTemporarilyBanned();
					else if (msg.toLowerCase().contains("invalid login"))
						getLoginView().onLoginFailureInvalidCredentials();
					else if (msg.toLowerCase().contains("invalid email"))
						getEmailPasswordView().onEmailInvalid();
					else
						getLoginView().onLoginFailedGeneral(msg);
				}
				else
					getLoginView().onLoginFailedGeneral(((AuthenticationException)result).getMessage());
			} else if (result instanceof UnauthorizedException) {
				getLoginView().onLoginFailureInvalidCredentials();
			} else
				getLoginView().onLoginFailedGeneral(((Exception)result).getMessage());
		}
	}

    /**
     * Runs on the background thread; any exception, including IOException from the network, is
     * caught and returned rather than thrown so onPostExecute can dispatch on its type.
     */
    protected Object onExecuteLogin(String email, String password, String deviceId, String readToken, String consentToken, String sslLinkToken) {
		try {
			final SynapseAuthenticationModel model = ModelCache.getInstance(mContext).getAuthenticationModel();
			Pair<SynapseAuthenticationModel.Status, Data> result = model.LoginWithEmail(email, password, deviceId, readToken, consentToken);
			// The pair's second element is cast to AuthData and saved together with the link key.
			return getAndSaveUserCredential((AuthData) result.second, sslLinkToken);
        } catch (Exception e) {
			return e;
		}
	}

}
