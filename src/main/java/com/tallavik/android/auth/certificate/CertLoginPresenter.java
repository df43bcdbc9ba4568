/*
 * Logs in by obtaining a signed-certificate account in one of two ways. The first uses email and
 * password through the parent's login hook. The second uses a token and uuid pair on a worker
 * thread. The token path tells the login view it started, builds the account off the UI thread,
 * and passes the Account or Exception to respondBasedOnReturn. It does so only if the task was not
 * cancelled and the activity can still accept UI changes. Only the email path records SIGNIN as
 * the authentication method.
 */
package com.tallavik.android.auth.certificate;

import android.accounts.Account;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.tallavik.android.auth.presenter.OOBELoginPresenter;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.auth.view.OOBEView;

public class CertLoginPresenter extends OOBELoginPresenter {

    public CertLoginPresenter(Context context, OOBEView loginView) {
        super(context,loginView);
    }

    /**
     * Always returns true at once; the real outcome arrives later through respondBasedOnReturn.
     */
    public boolean startLoginUsingCop(String token, String uuid) {
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting in
        // the default serial queue.
        new AsyncTask<String,Void,Object>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if(getLoginView()!=null) {
                    getLoginView().onLoginStart();
                }
            }

            @Override
            protected Object doInBackground(String... params) {
                try {
                    // params hold token then uuid, in the order given to executeOnExecutor; the
                    // other arguments are fixed as null and empty strings.
                    Account account = createSignedCertCopToken(params[0],params[1],null,"","","");
                    System.out.print("");
                    return account;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Returning the exception lets onPostExecute send failures down the same
                    // response path as successes.
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);

                // A cancelled task must not touch the view.
                if(isCancelled()) { return ; }

                /* if the app was dead when this async activity was done, and we
                   returned because its a "cheap" operation, there may be no activity
                   to invoke. */
                if(!canActivityAcceptUIChanges()) {
                    return;
                }

                respondBasedOnReturn(result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,token,uuid);
        return true;
    }

    @Override
    protected Object onExecuteLogin(String emailAddress, String password, String clientId, String skuClient, String clientSecret,String token) {
        try {
            // The token argument goes in the third position, followed by skuClient and
            // clientSecret; clientId is not passed on.
            Account account = createSignedCertEmailPassword(emailAddress,password,token,skuClient,clientSecret);

            //if success, let's record the authentication mode
            ConfigurationHelper.getInstance(mContext).getPreferences().edit().putString(
                    "AUTHENTICATION_METHOD",AUTHENTICATION_METHOD.SIGNIN.toString()
            ).commit();
            return account;
        } catch (Exception e) {
            // The failure is logged and then returned, so the caller decides how to report it.
            Log.e("CertLoginPresenter",Log.getStackTraceString(e));
            return e;
        }
    }
}
