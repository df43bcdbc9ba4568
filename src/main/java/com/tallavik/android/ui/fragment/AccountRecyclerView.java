/*
 * Binds a list of AccountModel entries to rows that show the id, email and avatar, highlights the
 * selected entry, and passes row and menu taps to the fragment's listener. The adapter keeps the
 * list reference it is given, so add, remove, clear and the selection methods change that same
 * list. Each of them sends the matching notify call so only the affected rows are redrawn.
 * Selection lives in each model's selected flag, which onBindViewHolder reads to set the
 * background and the menu opacity.
 */
package com.tallavik.android.ui.fragment;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tallavik.android.ui.R;

import java.util.List;

public class AccountRecyclerView extends RecyclerView.Adapter<AccountRecyclerView.ViewHolder> {

    /**
     * Same List object the caller passed in; changes made here are visible to the caller and the
     * reverse.
     */
    private final List<AccountModel> mValues;
    private final AccountListFragment.OnListFragmentInteractionListener mListener;
    public AccountRecyclerView(List<AccountModel> items, AccountListFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_accountitem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Kept on the holder so the click listeners, which outlive this call, report the model
        // bound at click time.
        holder.mItem = mValues.get(position);
        final AccountModel model = mValues.get(position);
        holder.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                new AlertDialog.Builder(v.getContext())
                        .setAdapter(new ArrayAdapter<String>(v.getContext(), android.R.layout.simple_list_item_single_choice, new String[]{"Remove"}), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                Toast.makeText(v.getContext(), R.string.remove_account_singular, Toast.LENGTH_SHORT).show();
                            }
                        });

            }
        });
        holder.mIdView.setText(model.razerId);
        holder.mContentView.setText(model.email);
        String avatarUrl = model.avatarUrl;
        // Null or empty URLs fall back to a bundled drawable, turned into a resource URI for the
        // drawee view.
        if (TextUtils.isEmpty(avatarUrl)) {
            holder.mAvatar.setImageURI(UriUtil.getUriForResourceId(R.drawable.profile_pic));
        } else {
            holder.mAvatar.setImageURI(avatarUrl);
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onListFragmentInteraction(holder.mItem);
                }
            }
        });
        // Both branches set background and alpha so a recycled row never keeps the highlight of
        // its previous item.
        if (model.selected) {
            holder.mView.setBackgroundResource(R.drawable.selectable_dark_bg);
            holder.menu.setAlpha(1f);
        } else {
            holder.mView.setBackgroundResource(0);
            holder.menu.setAlpha(.5f);
        }

        // Replaces any menu listener set earlier in this method; a menu tap goes to onListMenuOpen
        // with the button as anchor.
        holder.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.onListMenuOpen(v, holder.mItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Returns the first model flagged selected, or null when none is.
     */
    public AccountModel getSelectedIAccount() {
        for (AccountModel acc : mValues) {
            if (acc.selected) {
                return acc;
            }
        }
        return null;
    }

    /**
     * Matches by email and flags only the first match, without clearing other flags. For example,
     * with emails [a, b, c] and a model with email b, it sets i = 1 and calls
     * notifyItemChanged(1).
     */
    public void setSelected(AccountModel model) {
        int i = 0;
        for (AccountModel acc : mValues) {
            if (acc.email.equals(model.email)) {
                acc.selected = true;
                notifyItemChanged(i);
                break;
            }
            i++;
        }

    }

    /**
     * Clears every flagged row first, so at most one stays selected. indexOf compares with equals,
     * which AccountModel doesn't override, so only the exact instance gets a redraw; a model not
     * in the list is flagged but no row changes.
     */
    public void selected(AccountModel model) {
        int i = 0;
        for (AccountModel acc : mValues) {
            if (acc.selected) {
                acc.selected = false;
                notifyItemChanged(i);
            }
            i++;
        }

        model.selected =  true;
        int index = mValues.indexOf(model);
        if(index > -1){
            notifyItemChanged(index);
        }
    }

    /**
     * Looks the model up by equals, so the exact instance must be passed; unknown models are
     * ignored.
     */
    public void removeAccount(AccountModel model2) {
            int index = mValues.indexOf(model2);
            if(index > -1){
                mValues.remove(index);
                notifyItemRemoved(index);
            }
    }

    public void addAccount(AccountModel accountModel) {
        // Index taken before add, so it equals the new item's position. For example, size 3 gives
        // an insert at 3.
        int pos = mValues.size();
        mValues.add(accountModel);
        notifyItemInserted(pos);
    }

    public void clear() {
        mValues.clear();
        // A full refresh, since every position has gone.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final AppCompatTextView mIdView;
        public final AppCompatTextView mContentView;
        public final SimpleDraweeView mAvatar;

        public final ImageButton menu;
        public AccountModel mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mIdView = (AppCompatTextView) view.findViewById(R.id.id);
            mContentView = (AppCompatTextView) view.findViewById(R.id.content);
            mAvatar = (SimpleDraweeView) view.findViewById(R.id.avatar);

            // The row's menu button is the view with id remove.
            menu = (ImageButton) view.findViewById(R.id.remove);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }
}
