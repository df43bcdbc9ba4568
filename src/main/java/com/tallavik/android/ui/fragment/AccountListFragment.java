/*
 * Shows the device's certificate-type accounts from AccountManager, as a RecyclerView list when
 * there are several or as a single avatar, email and nickname header when there is exactly one.
 * The host activity is taken as the listener in onAttach. onCreate resolves the AccountManager,
 * column count and authentication model, and onCreateView builds the views and an empty adapter.
 * Each onResume refills them through initListWithAccounts. The public methods select, setToActive,
 * deauthorizeAccount and remove each match an AccountModel to a stored Account by sso id, uuid or
 * name-versus-email, then act on the match. They use the adapter and AccountManager, so they must
 * run only after onCreateView.
 */
package com.tallavik.android.ui.fragment;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tallavik.android.auth.base.CommonConstants;
import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.utils.LoginUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A fragment representing a list of Items.
 * <p>
 * Activities containing this fragment MUST implement the {@link OnListFragmentInteractionListener}
 * interface.
 */
public class AccountListFragment extends Fragment {

    /**
     * Bundle key for the column count, written by newInstance and read back in onCreate.
     */
    private final static String ARG_COLUMN_COUNT = "column-count";
    /**
     * One or less gives a vertical linear list, and anything larger gives a grid with that many
     * columns.
     */
    private int mColumnCount = 1;
    /**
     * Host activity, set in onAttach and cleared in onDetach; callbacks below are skipped while it
     * is null.
     */
    private OnListFragmentInteractionListener mListener;
    /**
     * Created in onCreateView; select, remove and initListWithAccounts dereference it, so none of
     * them may run before the view exists.
     */
    private AccountRecyclerView adapter;
    private AccountManager am;

    /**
     * The single-account views are visible only when exactly one certificate account exists; the
     * multi-account branch hides them.
     */
    private SimpleDraweeView singleAvatar;
    private AppCompatTextView singleEmail;
    private AppCompatTextView singleNickname;
    private View remove;
    RecyclerView recyclerView;
    /**
     * Parses stored user-data strings into UserDataV7 and performs device and account
     * deauthorization.
     */
    private SynapseAuthenticationModel mModelCache;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public AccountListFragment() {
    }

    @SuppressWarnings("unused")
    public static AccountListFragment newInstance(int columnCount) {
        AccountListFragment fragment = new AccountListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any context that is not a listener fails at attach time rather than on the first
        // callback.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnBackupCodeListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        am = (AccountManager) getActivity().getSystemService(Context.ACCOUNT_SERVICE);
        if (getArguments() != null) {
            // If the key is absent, getInt returns 0, which still selects the linear layout
            // because the test is "<= 1".
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
        mModelCache = ModelCache.getInstance(getContext()).getAuthenticationModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_accountitem_list, container, false);

        singleAvatar = (SimpleDraweeView) view.findViewById(R.id.avatar);
        singleEmail = (AppCompatTextView) view.findViewById(R.id.email);
        singleNickname = (AppCompatTextView) view.findViewById(R.id.nickname);
        remove = view.findViewById(R.id.remove);
        // The button starts visible with a click handler that does nothing; initListWithAccounts
        // hides it for several accounts, or installs a real handler for exactly one.
        remove.setVisibility(View.VISIBLE);
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Set the adapter
        Context context = view.getContext();
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }
        // The adapter starts empty and is filled in onResume.
        adapter = new AccountRecyclerView(new ArrayList<AccountModel>(), mListener);
        recyclerView.setAdapter(adapter);

        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt on every resume, so accounts added or removed while the fragment was
        // paused show up.
        initListWithAccounts();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    /**
     * Marks the model as selected in the adapter, then scans the certificate accounts. The stored
     * sso id is compared with razerId when razerId is set; otherwise the account name is compared
     * with the email. It returns the first match, or null when nothing matches.
     */
    public Account select(final AccountModel model2) {
        if (model2 == null) return null;

        {
            adapter.selected(model2);
            Account singleAccount = null;
            for (Account account : am.getAccountsByType(CommonConstants.getAccountTypeCert(getContext()))) {
                boolean s;
                if (model2.razerId == null) {
                    s = account.name.equals(model2.email);
                } else {
                    s = model2.razerId.equals(am.getUserData(account, "com.tallavik.account.sso.id"));
                }
                if (s) {
                    singleAccount = account;
                    break;
                }

            }
            return singleAccount;
        }
    }

    public void setToActive(final AccountModel model2, final boolean active) {
        if (model2 == null) return;

        // A model with a signed certificate is looked up among certificate accounts by uuid,
        // ignoring case. Other models are looked up among plain accounts by sso id. Both fall back
        // to name-equals-email, and only the first match is changed.
        if (model2.signedCert != null) {
            for (Account account : am.getAccountsByType(CommonConstants.getAccountTypeCert(getContext()))) {
                boolean s;
                if (model2.uuid == null) {
                    s = account.name.equals(model2.email);
                } else {
                    s = model2.uuid.equalsIgnoreCase(am.getUserData(account, "com.tallavik.account.uuid"));
                }
                if (s) {
                    LoginUtils.setAccountIsActive(am, account, active, getActivity().getPackageName());
                    break;
                }

            }
        } else {
            for (Account account : am.getAccountsByType(CommonConstants.getAccountType(getContext()))) {
                boolean s;
                if (model2.razerId == null) {
                    s = account.name.equals(model2.email);
                } else {
                    s = model2.razerId.equals(am.getUserData(account, "com.tallavik.account.sso.id"));
                }
                if (s) {
                    LoginUtils.setAccountIsActive(am, account, active, getActivity().getPackageName());
                    break;
                }

            }
        }
    }

    /**
     * this method to be calls from non UI thread. NOT from main. synchronous request will be created here
     *
     * @param model2
     */
    public void deauthorizeAccount(final AccountModel model2) {
        // Compares the main looper's thread with the current one, so any call made on the UI
        // thread throws before the synchronous request starts.
        if (Looper.getMainLooper().getThread().equals(Thread.currentThread())) {
            throw new RuntimeException("Network process. call outside the main ui. ");
        }
        Account singleAccount = null;
        for (Account account : am.getAccountsByType(CommonConstants.getAccountTypeCert(getContext()))) {
            boolean s;
            if (model2.razerId == null) {
                s = account.name.equals(model2.email);
            } else {
                // The identity comes from the certificate model's user data UUID; an account whose
                // data cannot be read is logged and skipped instead of ending the search.
                try {
                    s = model2.razerId.equals(CertAuthenticationModel.getInstance().getUserDataFromAccount(account).getUUID());
                } catch (NotLoggedInException e) {
                    Log.e("exceptionCaught", "exception:" + e.getMessage());
                    continue;
                }
            }
            if (s) {
                singleAccount = account;
                break;
            }

        }
        // When no account matches, nothing is deauthorized.
        if (singleAccount != null) {
            mModelCache.deauthorizeDeviceAndAccount(singleAccount);
        }
    }

    /**
     * Gathers both account types into one array, drops the model from the adapter, then removes
     * every account that passes any of three tests: uuid, name versus email, or sso id, all
     * ignoring case. Unlike select, it can remove several accounts for one model.
     */
    public void remove(final AccountModel model2) {
        if (model2 == null) return;

        final Account[] newCertAccounts = am.getAccountsByType(CommonConstants.getAccountTypeCert(getContext()));
        final Account[] oldAccounts = am.getAccountsByType(CommonConstants.getAccountType(getContext()));
        ArrayList<Account> acc = new ArrayList<>();
        acc.addAll(Arrays.asList(newCertAccounts));
        acc.addAll(Arrays.asList(oldAccounts));
        Account[] array = new Account[acc.size()];
        acc.toArray(array);
        // The size before removal decides below whether the list is rebuilt.
        final int mStartSize = array.length;
        {
            adapter.removeAccount(model2);
            for (final Account account : array) {
                final String uuid = am.getUserData(account, "com.tallavik.account.uuid");
                final String sso_id = am.getUserData(account, "com.tallavik.account.sso.id");
                boolean s = false;
                if (model2.uuid != null && uuid != null && model2.uuid.compareToIgnoreCase(uuid) == 0) {
                    s = true;
                } else if (account.name != null && account.name.compareToIgnoreCase(model2.email) == 0) {
                    s = true;

                } else if (model2.razerId != null && sso_id != null && model2.razerId.compareToIgnoreCase(sso_id) == 0) {
                    s = true;
                }
                if (s) {
                    // From API 22, removeAccountExplicitly removes the account directly. Older
                    // versions use removeAccount, which finishes asynchronously and has no
                    // callback here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        boolean result = am.removeAccountExplicitly(account);
                    } else {
                        am.removeAccount(account, null, new Handler());
                    }
                }

            }

            // An emptied adapter sends the host back to sign-in.
            if (adapter.getItemCount() == 0) {
                if (mListener != null) {
                    mListener.noMoreAccountsGoToSignin();
                }
            }
        }
        // The list is rebuilt only if exactly two accounts existed across both types beforehand.
        // For example, with two certificate accounts, removing one leaves one, and the rebuild
        // switches to the single-account header.
        if (mStartSize == 2) {
            // On pre-22 devices, refresh the list after a short delay
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initListWithAccounts();
                    }
                }, 500);
            }else{
                initListWithAccounts();
            }

        }

    }

    /**
     * The current selection is saved before clearing, so it can be restored once the list is
     * refilled.
     */
    private void initListWithAccounts() {
        final AccountModel previouslySelectedModel = adapter.getSelectedIAccount();
        adapter.clear();
        Account[] accountsWithCert = CertAuthenticationModel.getInstance().getAccountsWithCert();

        if (accountsWithCert.length > 0) {
            if (accountsWithCert.length > 1) {
                //loop will add accounts to the recycler view
                for (Account account : accountsWithCert) {
                    // Anonymous accounts are left out of the multi-account list; the
                    // single-account branch does not check for them.
                    if (CertAuthenticationModel.isAnonAccount(am, account)) continue;
                    try {
                        // Cert user data is preferred and user_data_xml is the fallback. If
                        // parsing or construction throws, a model without UserDataV7 is added
                        // instead, so the account still appears.
                        String userData = am.getUserData(account, "com.tallavik.account.sso.cert.userdata");
                        if (TextUtils.isEmpty(userData)) {
                            userData = am.getUserData(account, "com.tallavik.account.user_data_xml");
                        }
                        UserDataV7 userDataV7 = mModelCache.getUserDataV7FromString(userData);
                        adapter.addAccount(new AccountModel(getActivity(), am, account, userDataV7));
                    } catch (Exception e) {
                        Log.e("exceptionCaught", "exception:" + e.getMessage());
                        adapter.addAccount(new AccountModel(getActivity(), am, account));
                    }
                }
                recyclerView.setVisibility(View.VISIBLE);
                singleNickname.setVisibility(View.GONE);
                singleEmail.setVisibility(View.GONE);
                singleAvatar.setVisibility(View.GONE);
                remove.setVisibility(View.GONE);
                // Restores the selection that existed before the rebuild.
                if (previouslySelectedModel != null) {
                    adapter.setSelected(previouslySelectedModel);
                }
            } else {
                //show only one account here. no list view
                recyclerView.setVisibility(View.GONE);
                singleNickname.setVisibility(View.VISIBLE);
                singleEmail.setVisibility(View.VISIBLE);
                singleAvatar.setVisibility(View.VISIBLE);

                final AccountModel model = new AccountModel(getActivity(), am, accountsWithCert[0]);

                singleNickname.setText(model.razerId);

                // This branch reads the keys in the opposite order from the list branch:
                // user_data_xml first, then cert user data.
                String json = am.getUserData(accountsWithCert[0], "com.tallavik.account.user_data_xml");
                if (TextUtils.isEmpty(json)) {
                    json = am.getUserData(accountsWithCert[0], "com.tallavik.account.sso.cert.userdata");
                }
                UserDataV7 userDataV7 = mModelCache.getUserDataV7FromString(json);
                // When no user data can be parsed, the email falls back to the model's own email
                // and no avatar is set.
                if (userDataV7 != null) {
                    singleEmail.setText(userDataV7.GetPrimaryEmail().Login);
                    singleAvatar.setImageURI(userDataV7.GetAvatarUrl());
                } else {
                    singleEmail.setText(model.email);
                }
                remove.setVisibility(View.VISIBLE);
                // In single-account mode, the button passes the clicked view and this model to the
                // host's menu callback.
                remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onListMenuOpen(v, model);
                        }
                    }
                });

                // The only account is reported to the host at once, as though the user had picked
                // it.
                if (mListener != null) {
                    mListener.onListFragmentInteraction(model);
                }
            }

        } else {
            // With no certificate accounts, the adapter stays empty and view visibility is left as
            // it was.
            System.out.print("");
        }
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnListFragmentInteractionListener {
        /**
         * Receives the chosen account; initListWithAccounts calls it directly for the
         * single-account case.
         */
        void onListFragmentInteraction(AccountModel item);

        /**
         * Invoked by remove once the adapter has no items left.
         */
        void noMoreAccountsGoToSignin();

        /**
         * Invoked from the single-account remove button with the clicked view and its model.
         */
        void onListMenuOpen(View v, AccountModel model);
    }
}
