/*
 * Backs a RecyclerView list of account rows, keeping them in an ordered list of AccountItem
 * objects that the lookup and edit methods read and change. getItemViewType maps each item's class
 * to a view-type code. onCreateViewHolder inflates a layout and holder for that code, and
 * onBindViewHolder casts both the holder and the item back to the matching types. Binding links
 * the two in both directions: the holder is stored in item.viewHolder, and any other item still
 * pointing at a reused holder is unlinked first. Insertions check IDs for duplicates, and lookups
 * can go by ID or by position.
 */
package com.tallavik.android.ui.activity.account;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.account.databinding.AccountItem;
import com.tallavik.android.ui.activity.account.databinding.AccountItemEditable;
import com.tallavik.android.ui.activity.account.databinding.AccountItemSpacer;
import com.tallavik.android.ui.activity.account.databinding.AccountItemSubtitle;

import java.util.ArrayList;

public class AccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_NORMAL = 0;
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_SUBTITLE = 2;
    private static final int VIEW_TYPE_SPACER = 4;
    private static final int VIEW_TYPE_EDITABLE = 3;

    /**
     * Public, so code outside that edits this list directly must notify the adapter itself. Each
     * mutating method here pairs its change with a notify call.
     */
    public ArrayList<AccountItem> mListItems = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Any viewType not listed gives a null holder. Normal, editable and subtitle rows share
        // one layout and differ only in holder class and in what onBindViewHolder wires onto them.
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                viewHolder = new NormalViewHolder(inflater.inflate(R.layout.cux_account_item, parent, false));
                break;
            case VIEW_TYPE_HEADER:
                viewHolder = new HeaderViewHolder(inflater.inflate(R.layout.cux_account_item_header, parent, false));
                break;
            case VIEW_TYPE_EDITABLE:
                viewHolder = new EditableViewHolder(inflater.inflate(R.layout.cux_account_item, parent, false));
                break;
            case VIEW_TYPE_SUBTITLE:
                viewHolder = new SubtitleViewHolder(inflater.inflate(R.layout.cux_account_item, parent, false));
                break;
            case VIEW_TYPE_SPACER:
                viewHolder = new SpacerViewHolder(inflater.inflate(R.layout.cux_account_item_spacer, parent, false));
                break;
            default:
                viewHolder = null;
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The release loop below must run before setData. setData then records the holder on this
        // item, so after binding only one item points at a given holder.
        AccountItem item = mListItems.get(position);
        // the holder now shows this item: the item it showed before lets go of it
        for (AccountItem other : mListItems)
            if (other.viewHolder == holder) other.viewHolder = null;
        switch (getItemViewType(position)) {
            case VIEW_TYPE_NORMAL:
                ((NormalViewHolder) holder).setData(item);
                break;
            case VIEW_TYPE_HEADER:
                ((HeaderViewHolder) holder).setData(item);
                break;
            case VIEW_TYPE_EDITABLE:
                EditableViewHolder editableViewHolder = (EditableViewHolder) holder;
                editableViewHolder.setData(item);
                // The item's listener is read on each click rather than at bind time, so a
                // listener set later still fires. The position passed is the holder's adapter
                // position at click time, not the position it was bound at.
                editableViewHolder.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (((AccountItemEditable) item).getListener() != null){
                            ((AccountItemEditable) item).getListener().onEditRequested(holder.getAdapterPosition());
                        }
                    }
                });
                break;
            case VIEW_TYPE_SUBTITLE:
                AccountItemSubtitle subtitleItem = (AccountItemSubtitle) item;
                SubtitleViewHolder subtitleViewHolder = (SubtitleViewHolder) holder;
                subtitleViewHolder.setData(subtitleItem);
                // The listener comes straight from the subtitle item. If that field is null, any
                // click listener left on a reused root is cleared.
                subtitleViewHolder.getRoot().setOnClickListener(subtitleItem.mOnClickListener);
                break;
            case VIEW_TYPE_SPACER:
                SpacerViewHolder spacerViewHolder = (SpacerViewHolder) holder;
                spacerViewHolder.setData(item);
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in the order subtitle, spacer, editable, and the first match wins. Any other
        // AccountItem becomes a normal row, so a plain item and an unrecognised subclass render
        // the same way.
        AccountItem item = mListItems.get(position);
        int type = VIEW_TYPE_NORMAL;
        if (item instanceof AccountItemSubtitle) {
            type = VIEW_TYPE_SUBTITLE;
        } else if (item instanceof AccountItemSpacer) {
            type = VIEW_TYPE_SPACER;
        } else if (item instanceof AccountItemEditable) {
            type = VIEW_TYPE_EDITABLE;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        return mListItems.size();
    }

    /**
     * The position must be within 0..size-1, or ArrayList throws before any notification is sent.
     */
    public void removeItem(int position) {
        mListItems.remove(position);
        notifyItemRemoved(position);
    }

    public void addItem(AccountItem item, int place) {
        // Items with DEFAULT_ID skip the uniqueness check, so any number of them may share that
        // ID. Any other ID must be unique, or the method throws and the list is left unchanged.
        if (item.getId() != AccountItem.DEFAULT_ID) {
            for (AccountItem listItem : mListItems) {
                if (listItem.getId() == item.getId()) {
                    throw new IllegalArgumentException("Adding AccountItem failed - ID already in use.");
                }
            }
        }

        // -1 means append. For example, with three items place becomes 3. Any other value outside
        // 0..size makes ArrayList throw after the ID check has passed.
        if (place == -1) {
            place = mListItems.size();
        }
        mListItems.add(place, item);
        // notifyDataSetChanged follows the ranged insert, so every row is rebound, not just the
        // new one.
        notifyItemInserted(place);
        notifyDataSetChanged();
    }

    /**
     * Passing the current size has the same effect as passing -1.
     */
    public void addItem(AccountItem item) {
        addItem(item, mListItems.size());
    }

    public AccountItem getItemById(int id) {
        // DEFAULT_ID is refused because addItem lets many items share it, so no single item could
        // be meant.
        if (id == AccountItem.DEFAULT_ID) {
            throw new IllegalArgumentException("Trying to get item with default ID.");
        }
        AccountItem item = null;
        // Returns the first match, or null when no item has the ID.
        for (AccountItem listItem : mListItems) {
            if (listItem.getId() == id) {
                item = listItem;
                break;
            }
        }

        return item;
    }

    /**
     * Unlike getItemById, DEFAULT_ID is accepted here; it yields the first item carrying it. The
     * result is -1 when nothing matches.
     */
    public int getItemPositionById(int id) {
        int pos = -1;
        for (int i = 0; i < mListItems.size(); i++) {
            if (mListItems.get(i).getId() == id) {
                pos = i;
                break;
            }
        }

        return pos;
    }

    public AccountItem getItemByPosition(int position) {
        AccountItem item = null;

        // Out-of-range positions, negative ones included, return null instead of throwing.
        if (position >= 0 && position < mListItems.size()) {
            item = mListItems.get(position);
        }

        return item;
    }

    //region View Holders
    private class SpacerViewHolder extends AccountViewHolder {

        private View root;

        public SpacerViewHolder(View root) {
            super(root);
            this.root = root;
        }

        @Override
        public void setElevation(float elevation) {

        }

        @Override
        public void setSubTitle(SpannableString subText) {

        }

        @Override
        public void setTitle(String mainText) {

        }

        @Override
        public void setData(AccountItem item) {
            // The item must be an AccountItemSpacer, or the cast below throws. The back-reference
            // is set first, as in NormalViewHolder.
            item.viewHolder = this;
            ((AccountItemSpacer) item).setUi();
        }

        @Override
        public void setVisibility(boolean b) {

        }

        @Override
        public View getRoot() {
            return root;
        }
    }

    /**
     * Shared by the normal, header, subtitle and editable holders. Each child view is looked up
     * once and null-checked on every use, so a layout without one of these IDs is tolerated.
     */
    private class NormalViewHolder extends AccountViewHolder {
        private AppCompatTextView account_item_maintext, account_item_subtext;
        private LinearLayout account_item_container;
        private View root;

        public NormalViewHolder(View view) {
            super(view);
            this.root = view;
            account_item_container = view.findViewById(R.id.account_item_container);
            account_item_maintext = view.findViewById(R.id.account_item_maintext);
            account_item_subtext = view.findViewById(R.id.account_item_subtext);
        }

        @Override
        public void setElevation(float elevation) {
            if (account_item_container != null) {
                account_item_container.setElevation(elevation);
            }
        }

        @Override
        public void setTitle(String mainText) {
            if (account_item_maintext != null) {
                account_item_maintext.setText(mainText);
            }
        }

        @Override
        public void setSubTitle(SpannableString subText) {
            if (account_item_subtext != null) {
                // An empty or null subtitle hides the view with GONE rather than showing blank
                // text. A non-empty one re-shows it, since a reused holder may have hidden it
                // earlier.
                if (TextUtils.isEmpty(subText)) {
                    account_item_subtext.setVisibility(View.GONE);
                } else {
                    account_item_subtext.setText(subText);
                    account_item_subtext.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void setData(AccountItem item) {
            item.viewHolder = this;

            // An elevation of -1 or lower is treated as unset and leaves the container's current
            // elevation alone. A reused holder therefore keeps whatever the previous item gave it.
            if (item.getElevation() > -1f) {
                setElevation(item.getElevation());
            }

            setSubTitle(item.getSubText());
            setTitle(item.getTitle());

        }

        @Override
        public void setVisibility(boolean b) {
            if (account_item_container != null) {
                // false maps to GONE, so the row takes no space rather than leaving a gap as
                // INVISIBLE would.
                account_item_container.setVisibility(b ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public View getRoot() {
            return root;
        }
    }

    /**
     * The header, subtitle and editable subclasses add no behaviour. They exist so each view type
     * has its own holder class for the casts in onBindViewHolder.
     */
    private class HeaderViewHolder extends NormalViewHolder {

        public HeaderViewHolder(View view) {
            super(view);
        }
    }

    private class SubtitleViewHolder extends NormalViewHolder {

        public SubtitleViewHolder(View view) {
            super(view);
        }
    }

    private class EditableViewHolder extends NormalViewHolder {

        public EditableViewHolder(View view) {
            super(view);
        }
    }

    /**
     * An inner, non-static class, so instances belong to an adapter. setData implementations here
     * store the holder in item.viewHolder, which onBindViewHolder relies on to unlink reused
     * holders.
     */
    public abstract class AccountViewHolder extends RecyclerView.ViewHolder {
        public AccountViewHolder(View view) {
            super(view);
        }

        public abstract View getRoot();

        public abstract void setElevation(float elevation);

        public abstract void setSubTitle(SpannableString mainText);

        public abstract void setTitle(String mainText);

        public abstract void setData(AccountItem item);

        public abstract void setVisibility(boolean b);
    }
    //endregion
}
