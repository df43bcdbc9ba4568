/*
 * Shows a non-scrolling checklist of marketing items taken from the static
 * IntentServiceNewsLetter.items list and tells the hosting activity whether the user may continue.
 * If the items are not there yet, the fragment shows a spinner while the service runs or asks the
 * host to offer a retry. A completion broadcast, received only between onResume and onPause, fills
 * the list later. Each checkbox change writes into the shared MarketingItem; checkAllItems then
 * rebuilds a JSON summary and calls onEnableNext with it when at least one item is checked, or
 * onDisableNext otherwise.
 */
package com.tallavik.android.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallavik.android.auth.model.MarketingItem;
import com.tallavik.android.auth.services.IntentServiceNewsLetter;
import com.tallavik.android.ui.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentContactPermissionAccept extends Fragment {

    /**
     * Broadcast action that only turns the spinner back on; the list is filled again by the
     * completion broadcast.
     */
    public static String KEY_FILTER_REFRESH = "com.tallavik.cux.fragment.FragmentContactPermissionAccept";
    /**
     * Checkbox tint for unchecked items; checked items use the accent colour.
     */
    private static int grey = Color.parseColor("#555555");

    private OnAgreeActions mListener;

    private ProgressBar progress;
    private RecyclerView recyclerView;
    private MarketingAdatper adapter;
    private View thisView;

    /**
     * Completion handler: hides the spinner, then either shows the service's items or, when they
     * are still null, asks the host for a retry.
     */
    BroadcastReceiver completeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progress.setVisibility(View.GONE);
                    if (IntentServiceNewsLetter.items != null) {
                        adapter = new MarketingAdatper(IntentServiceNewsLetter.items);
                        recyclerView.setAdapter(adapter);
                    } else {
                        if (mListener != null) {
                            mListener.showRetryFetch();
                        }
                    }
                }
            });
        }
    };

    private BroadcastReceiver refresh = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            progress.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnAgreeActions; otherwise this cast throws
        // ClassCastException at attach time.
        mListener = (OnAgreeActions) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        thisView = inflater.inflate(R.layout.cux_contact_permission_gdpr2, null);

        progress = thisView.findViewById(R.id.progress);
        recyclerView = thisView.findViewById(R.id.recyclerView);

        // Both scroll directions are switched off, so the RecyclerView itself never scrolls.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()){
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });


        // There are three start states. Items already loaded are shown at once. With no items and
        // the service not running, the host shows a retry. With the service running, the spinner
        // stays until completeReceiver fires.
        if (IntentServiceNewsLetter.items != null) {
            adapter = new MarketingAdatper(IntentServiceNewsLetter.items);
            recyclerView.setAdapter(adapter);
        } else {
            if (!IntentServiceNewsLetter.isRunning) {
                if (mListener != null) {
                    mListener.showRetryFetch();
                }
            } else {
                progress.setVisibility(View.VISIBLE);
            }
        }

        return thisView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Tells the host that page 1 is showing.
        if (mListener != null) mListener.onPageId(1);
        // Registered here and unregistered in onPause, so no broadcasts arrive while the fragment
        // is paused. The two calls must stay paired, since unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        getActivity().registerReceiver(completeReceiver, new IntentFilter("com.tallavik.cux.services.IntentServiceNewsLetter.KEY_FILTER_COMPLETE"));
        getActivity().registerReceiver(refresh, new IntentFilter(KEY_FILTER_REFRESH));

        // Recomputes the host's Next state from the current check marks each time the page is
        // shown again.
        if (recyclerView.getAdapter() != null) {
            checkAllItems();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(completeReceiver);
        getActivity().unregisterReceiver(refresh);
    }

    /**
     * Builds {"apps":[{"app_name":id,"check":1 or 0}, ...]} over every item. For example, item A
     * checked and item B unchecked give
     * {"apps":[{"app_name":"A","check":1},{"app_name":"B","check":0}]} and onEnableNext. If all
     * items are unchecked, or the list is empty, onDisableNext is called.
     */
    private void checkAllItems() {

        if (adapter == null) return;

        JSONObject jsonObject = new JSONObject();
        JSONArray list = new JSONArray();

        boolean hasCheckedItem = false;

        for (MarketingItem i : adapter.getItems()){
            JSONObject check = new JSONObject();

            try {
                check.put("app_name", i.id);
                check.put("check", (i.checked) ? 1 : 0);
                list.put(check);
            } catch (JSONException e) {
                Log.e("exceptionCaught", "exception:" + e.getMessage());
            }
            if (i.checked) {
                hasCheckedItem = true;
            }
        }

        try {
            jsonObject.put("apps", list);
        } catch (JSONException e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }


        if (hasCheckedItem) {
            mListener.onEnableNext(jsonObject);
        } else {
            mListener.onDisableNext();
        }
    }

    /**
     * Keeps the list it is given, which here is the same ArrayList as
     * IntentServiceNewsLetter.items, so checkbox changes are written into those shared items.
     */
    private class MarketingAdatper extends RecyclerView.Adapter<MarketingViewHolder> {

        private ArrayList<MarketingItem> items;

        public MarketingAdatper(ArrayList<MarketingItem> items) {
            this.items = items;
        }

        public ArrayList<MarketingItem> getItems() {
            return items;
        }

        @Override
        public MarketingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MarketingViewHolder(getActivity().getLayoutInflater().inflate(R.layout.cux_gdpr_contact_permission_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MarketingViewHolder holder, int position) {

            final MarketingItem item = items.get(position);

            holder.title.setText(item.title);
            holder.description.setText(item.description);
            holder.checkBox.setChecked(item.checked);
            // The holder keeps the bound item so its checkbox listener knows which item to update.
            holder.item = item;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private class MarketingViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView title;
        public AppCompatTextView description;
        public AppCompatCheckBox checkBox;
        public MarketingItem item;

        /**
         * Tapping the title or description flips the checkbox, which then runs the same
         * checked-change listener as a direct tap.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setChecked(!checkBox.isChecked());
            }
        };


        public MarketingViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            description = v.findViewById(R.id.description);
            checkBox = v.findViewById(R.id.checkbox);

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // item is null until the first bind, so a change before then only affects the
                    // tint and the summary.
                    if (item != null) {
                        item.checked = isChecked;
                    }

                    if (isChecked) {


                        // Context.getColor exists only from API 23 (M); older devices use
                        // Resources.getColor.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            buttonView.setButtonTintList(ColorStateList.valueOf(getContext().getColor(R.color.accent)));
                        } else {
                            buttonView.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.accent)));
                        }

                    } else {
                        buttonView.setButtonTintList(ColorStateList.valueOf(grey));
                    }
                    // Every toggle, including one from a title or description tap, recomputes the
                    // summary and the host's Next state at once.
                    checkAllItems();
                }
            });


            description.setOnClickListener(clickListener);
            title.setOnClickListener(clickListener);

        }
    }


    /**
     * Implemented by the host activity: it receives the page id, enables Next with the JSON
     * summary, disables Next, and offers a retry when no items are available.
     */
    public interface OnAgreeActions {
        void onPageId(int pageId);

        void onEnableNext(JSONObject data);

        void onDisableNext();

        void showRetryFetch();
    }
}
