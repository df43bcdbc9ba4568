/*
 * Backs a RecyclerView list of profile navigation rows built from the ProfileNavItem objects held
 * in mNavItems. getItemViewType maps each item's runtime subclass to an integer from 0 to 9.
 * onCreateViewHolder inflates the layout and holder for that integer, and onBindViewHolder casts
 * the holder back, copies the item's data into it and attaches the item's listeners. The setData
 * of each holder that shows content stores that holder in the item's viewHolder field, so an item
 * points to the holder that last bound it. Every method that changes the list calls the matching
 * notify method, and add methods keep ids other than -1 unique.
 */
package com.tallavik.android.ui.activity.profilenav;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItem;
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItemHeader;
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItemLeftIcon;
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItemRazerIdWebsite;
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItemRightIcon;
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItemSignout;
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItemSpacer;
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItemSubtitle;
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItemSubtitleRightText;
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItemSwitch;

import java.util.ArrayList;

/**
 * The view-type integers are a contract shared by getItemViewType, onCreateViewHolder and
 * onBindViewHolder, so a new row kind needs the same number in all three.
 */
public class ProfileNavAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Public and mutable from outside; edits made directly on this list bypass the notify calls
     * that this class's own methods make.
     */
    public ArrayList<ProfileNavItem> mNavItems;

    /**
     * Starts empty; rows arrive through addItem or addItemAt, and each of them notifies the
     * RecyclerView of the insert.
     */
    public ProfileNavAdapter()
    {
        mNavItems = new ArrayList<>();
    }

    /**
     * These pixel sizes are static, so every adapter instance shares them. onCreateViewHolder
     * loads them and NormalViewHolder.setData reads them to pick the title's left padding.
     */
    static int profile_nav_item_title_padding_left_round;
    static int profile_nav_item_title_padding_left;
    static int profile_nav_item_padding;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        //Grab dimensions once
        if(profile_nav_item_title_padding_left_round == 0 || profile_nav_item_title_padding_left == 0|| profile_nav_item_padding == 0)
        {
            // Zero doubles as "not loaded yet", so if any of the three resolves to 0 all three are
            // read again on each onCreateViewHolder call. The int cast truncates getDimension's
            // float, so 15.75 becomes 15.
            profile_nav_item_title_padding_left_round = (int)parent.getResources().getDimension(R.dimen.profile_nav_item_title_padding_left_round);
            profile_nav_item_title_padding_left       = (int)parent.getResources().getDimension(R.dimen.profile_nav_item_title_padding_left);
            profile_nav_item_padding                  = (int)parent.getResources().getDimension(R.dimen.profile_nav_item_padding);
        }

        // Each case inflates its layout with attachToRoot false, because RecyclerView attaches the
        // holder's view itself.
        switch(viewType)
        {
            // Type 0 is also what getItemViewType returns for null items and for items of no
            // listed subclass.
            case 0:
            {
                View view = inflater.inflate(R.layout.cux_profile_nav_item, parent, false);
                return new NormalViewHolder(view);
            }
            case 1:
            {
                View view = inflater.inflate(R.layout.cux_profile_nav_item_subtitle, parent, false);
                return new SubtitleViewHolder(view);
            }
            case 2:
            {
                View view = inflater.inflate(R.layout.cux_profile_nav_item_header, parent, false);
                return new HeaderViewHolder(view);
            }
            case 3:
            {
                View view = inflater.inflate(R.layout.cux_profile_nav_item_spacer, parent, false);
                return new SpacerViewHolder(view);
            }
            case 4:
            {
                View view = inflater.inflate(R.layout.cux_profile_nav_item_signout, parent, false);
                return new SignoutViewHolder(view);
            }
            case 5:
            {
                View view = inflater.inflate(R.layout.cux_profile_nav_item_switch, parent, false);
                return new SwitchViewHolder(view);
            }
            case 6:
            {
                View view = inflater.inflate(R.layout.cux_profile_nav_item_right_icon, parent, false);
                return new RightIconViewHolder(view);
            }
            case 7:
            {
                View view = inflater.inflate(R.layout.cux_profile_nav_item_left_small_icon, parent, false);
                return new LeftIconViewHolder(view);
            }
            case 8:
            {
                View view = inflater.inflate(R.layout.cux_profile_nav_item_razer_id_website, parent, false);
                return new RazerIdWebsiteHolder(view);
            }
            case 9:
            {
                View view = inflater.inflate(R.layout.cux_profile_nav_item_subtitle_right_text, parent, false);
                return new ThreeTextViewHolder(view);
            }
        }

        // Reached only for a number outside 0 to 9, which getItemViewType never returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The item and the view type are read for the same position, so each cast below holds as
        // long as the holder made for that number matches getItemViewType's mapping.
        ProfileNavItem item = mNavItems.get(position);
        switch(getItemViewType(position))
        {
            case 0:
            {
                NormalViewHolder nu = (NormalViewHolder) holder;
                nu.setData(item);
                // The item's listener is set even when it is null, which replaces any listener a
                // recycled holder kept from the item it showed before.
                nu.root.setOnClickListener(item.getListener());
                break;
            }
            case 1:
            {
                SubtitleViewHolder nu = (SubtitleViewHolder) holder;
                // getItemViewType returns 1 only for ProfileNavItemSubtitle instances, so this
                // cast holds.
                nu.setData((ProfileNavItemSubtitle)item);
                nu.getRootView().setOnClickListener(item.getListener());
                break;
            }
            case 2:
            {
                // Header and spacer rows get no click listener from this adapter.
                HeaderViewHolder hu = (HeaderViewHolder)holder;
                hu.setData(item);
                break;
            }
            case 3:
            {
                SpacerViewHolder hu = (SpacerViewHolder)holder;
                hu.setData(item);
                break;
            }
            case 6:
            {
                RightIconViewHolder rvh = (RightIconViewHolder) holder;
                rvh.setData(item);
                rvh.getRootView().setOnClickListener(item.getListener());
                break;
            }
            case 9:
            {
                ThreeTextViewHolder tv = (ThreeTextViewHolder) holder;
                tv.setData((ProfileNavItemSubtitleRightText) item);
                tv.getRootView().setOnClickListener(item.getListener());
                break;
            }
            case 7:
            {
                LeftIconViewHolder rvh = (LeftIconViewHolder) holder;
                rvh.setData(item);
                rvh.getRootView().setOnClickListener(item.getListener());
                break;
            }
            case 4:
            {
                SignoutViewHolder srvh = (SignoutViewHolder) holder;
                // Type 4 has no data to show, so only the click listener on its root is bound.
                srvh.getRootView().setOnClickListener(item.getListener());
                break;
            }
            case 5:
            {
                SwitchViewHolder tv = (SwitchViewHolder) holder;
                ProfileNavItemSwitch stv = (ProfileNavItemSwitch)item;
                tv.setData(stv);

                // With a row listener the whole row takes the tap, and the switch stops taking
                // clicks itself.
                if(item.getListener() != null)
                {
                    tv.getSwitch().setClickable(false);
                    tv.getRootView().setOnClickListener(item.getListener());
                }

                // This check runs after the row listener check. When both listeners exist, the
                // switch ends clickable and handles its own toggles, and the rest of the row uses
                // the row listener. setData already attached this same check listener.
                if(stv.getCheckListener() != null)
                {
                    tv.getSwitch().setClickable(true);
                    tv.getSwitch().setOnCheckedChangeListener(stv.getCheckListener());
                }


                break;
            }
            case 8:
            {
                // Type 8 has no setData. The item's listener goes on the child view from
                // getGotoRazerId, not on the row root. As the last case it needs no break.
                RazerIdWebsiteHolder rih = (RazerIdWebsiteHolder) holder;
                rih.getGotoRazerId().setOnClickListener(item.getListener());
            }
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        // Order matters because an item matching several checks gets the first match. The subtitle
        // check excludes switches, so a switch item that is also a subtitle item reaches 5. Null
        // items and items of no listed subclass fall through to 0, the plain row.
        ProfileNavItem item = mNavItems.get(position);
        if (item != null)
        {
            if (item instanceof ProfileNavItemRightIcon)
                return 6;
            if (item instanceof ProfileNavItemSubtitleRightText)
                return 9;
            if (item instanceof ProfileNavItemLeftIcon)
                return 7;
            if (item instanceof ProfileNavItemSubtitle && !(item instanceof ProfileNavItemSwitch))
                return 1;
            if (item instanceof ProfileNavItemHeader)
                return 2;
            if (item instanceof ProfileNavItemSpacer)
                return 3;
            if (item instanceof ProfileNavItemSignout)
                return 4;
            if (item instanceof ProfileNavItemSwitch)
                return 5;
            if (item instanceof ProfileNavItemRazerIdWebsite)
                return 8;
        }
        return 0;
    }

    @Override
    public int getItemCount()
    {
        return mNavItems.size();
    }

    /**
     * Clears all ProfileNavAdapter items
     */
    public void clear()
    {
        // The size is captured before clearing because it reads 0 afterwards. With 5 items, the
        // RecyclerView is told that positions 0 to 4 were removed.
        final int size = mNavItems.size();
        mNavItems.clear();
        notifyItemRangeRemoved(0, size);
    }

    /**
     * Adds a ProfileNavItem to the end of the list of ProfileNavItems
     * @param item ProfileNavItem to be added
     */
    public void addItem(ProfileNavItem item)
    {
        // -1 is the default id and may repeat. Any other id is compared with every stored item,
        // and a match throws before the list changes, so a rejected add leaves the adapter and the
        // view as they were. The scan is linear in the list size.
        if(item.getId() != -1)
        {
            for (ProfileNavItem i : mNavItems)
            {
                if (i.getId() == item.getId())
                {
                    throw new IllegalArgumentException("Adding ProfileNavItem failed - ID already in use.");
                }
            }
        }

        mNavItems.add(item);
        // The new item is last, so its position is size - 1; after adding to a list of 3 it is 3.
        notifyItemInserted(mNavItems.size() - 1);
    }

    /**
     * Uses the same id rule as addItem but inserts at position and shifts later items down by one.
     * Position must run from 0 to the current size, or ArrayList.add throws
     * IndexOutOfBoundsException before anything is notified.
     */
    public void addItemAt(int position, ProfileNavItem item)
    {
        if(item.getId() != -1)
        {
            for(ProfileNavItem i : mNavItems)
            {
                if(i.getId() == item.getId())
                {
                    throw new IllegalArgumentException("Adding ProfileNavItem failed - ID already in use.");
                }
            }
        }

        mNavItems.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Get a ProfileNavItem from the ProfileNavAdapter
     * @param id The id of the item to get
     * @return The ProfileNavItem that has the passed in id, null if not found
     */
    public ProfileNavItem getItemById(int id)
    {
        // addItem lets many items share -1, so -1 cannot name a single item and is rejected here.
        if(id == -1)
            throw new IllegalArgumentException("Trying to get item with default ID.");

        // The add methods keep ids other than -1 unique, so the first match found by this linear
        // scan is the only one.
        for(ProfileNavItem item : mNavItems)
        {
            if(item.getId() == id)
            {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns the index of the first item with this id, or -1 when none has it. Unlike getItemById
     * it accepts -1, which then finds the first item still carrying the default id.
     */
    public int getItemPositionById(int id)
    {
        for(int i = 0; i < mNavItems.size(); i++)
        {
            if(mNavItems.get(i).getId() == id)
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Position must be valid, or ArrayList.remove throws IndexOutOfBoundsException before any
     * notify call. Later items move up by one.
     */
    public void removeItem(int position)
    {
        mNavItems.remove(position);
        notifyItemRemoved(position);
    }
    /**
     * Each row holder shares this shape. Setters for parts a row kind lacks are empty methods, so
     * any setter can be called on any holder without checking its kind.
     */
    public abstract class ProfileNavViewHolder extends RecyclerView.ViewHolder
    {
        public ProfileNavViewHolder(View itemView)
        {
            super(itemView);
        }
        public abstract void setTitle(SpannableString title);
        public abstract void setIcon(Drawable drawable);
        public abstract void setSubTitleVisible(boolean visible);
        public abstract void setElevation(float elevation);
        public abstract void setSubText(SpannableString subText);
        public abstract void setData(ProfileNavItem title);
        public abstract View getRootView();
    }

    private class NormalViewHolder extends ProfileNavViewHolder
    {
        /**
         * Public because onBindViewHolder sets the click listener on this field directly.
         */
        public View root;
        /**
         * The layout has a plain and a round icon view. Both receive the same drawable, and
         * setData shows at most one of them.
         */
        private ImageView profile_nav_item_icon;
        private ImageView profile_nav_item_icon_round;
        private AppCompatTextView profile_nav_item_label;
        public NormalViewHolder(View itemView)
        {
            super(itemView);
            root = itemView;
            profile_nav_item_icon = (ImageView) itemView.findViewById(R.id.profile_nav_item_icon);
            profile_nav_item_icon_round = (ImageView) itemView.findViewById(R.id.profile_nav_item_icon_round);
            profile_nav_item_label = (AppCompatTextView) itemView.findViewById(R.id.profile_nav_item_label);
        }

        @Override
        public void setTitle(SpannableString title)
        {
            profile_nav_item_label.setText(title);
        }

        @Override
        public void setElevation(float elevation)
        {
            //We don't support elevation on these
        }

        @Override
        public void setIcon(Drawable drawable)
        {
            // A null drawable hides both icon views, but setData calls this only with a non-null
            // drawable.
            if (drawable != null)
            {
                profile_nav_item_icon_round.setImageDrawable(drawable);
                profile_nav_item_icon.setImageDrawable(drawable);
            }
            else
            {
                profile_nav_item_icon_round.setVisibility(View.GONE);
                profile_nav_item_icon.setVisibility(View.GONE);
            }
        }

        @Override
        public void setSubTitleVisible(boolean visible)
        {
            //Not supported in this view type
        }

        @Override
        public void setSubText(SpannableString subText)
        {
            //Not supported in this view type
        }

        @Override
        public void setData(ProfileNavItem item)
        {
            item.viewHolder = this;

            if(item.getIconDrawable() != null)
            {
                setIcon(item.getIconDrawable());
                // When visible, a round icon shows only the round view and any other icon shows
                // only the plain one; when not visible, both are hidden. With a null drawable this
                // block is skipped and neither visibility is touched.
                profile_nav_item_icon.setVisibility(item.isIconRound || !item.isIconVisible ? View.GONE : View.VISIBLE);
                profile_nav_item_icon_round.setVisibility(item.isIconRound && item.isIconVisible ? View.VISIBLE : View.GONE);
            }
            setTitle(item.getTitle());

            // A hidden icon gives profile_nav_item_padding, a round icon the round padding, and a
            // plain icon the plain padding. Top, right and bottom keep the layout's values. The
            // static sizes were loaded in onCreateViewHolder before this holder existed.
            int titlePaddingLeft = !item.isIconVisible ? profile_nav_item_padding :  (item.isIconRound ? profile_nav_item_title_padding_left_round : profile_nav_item_title_padding_left);
            profile_nav_item_label.setPadding(titlePaddingLeft, profile_nav_item_label.getPaddingTop(), profile_nav_item_label.getPaddingRight(), profile_nav_item_label.getPaddingBottom());
        }

        @Override
        public View getRootView()
        {
            return root;
        }
    }

    /**
     * The type 1 holder has a title, a subtitle that can be hidden, an icon view shown or hidden
     * by isIconVisible, and elevation on its container.
     */
    private class SubtitleViewHolder extends ProfileNavViewHolder
    {
        private View                root;
        private LinearLayout        profile_nav_item_container;
        /**
         * setIcon is empty, so this view never receives the item's drawable; setData only toggles
         * its visibility.
         */
        private SimpleDraweeView    profile_nav_item_icon;
        private AppCompatTextView   profile_nav_item_title;
        private AppCompatTextView   profile_nav_item_subtitle;

        public SubtitleViewHolder(View itemView)
        {
            super(itemView);
            root = itemView;
            profile_nav_item_container = (LinearLayout) itemView.findViewById(R.id.profile_nav_item_container);
            profile_nav_item_icon = (SimpleDraweeView) itemView.findViewById(R.id.profile_nav_item_icon);
            profile_nav_item_title= (AppCompatTextView) itemView.findViewById(R.id.profile_nav_item_title);
            profile_nav_item_subtitle = (AppCompatTextView) itemView.findViewById(R.id.profile_nav_item_subtitle);
        }

        @Override
        public void setTitle(SpannableString title)
        {
            profile_nav_item_title.setText(title);
        }

        @Override
        public void setIcon(Drawable drawable)
        {

        }

        @Override
        public void setSubTitleVisible(boolean visible)
        {
            profile_nav_item_subtitle.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        @Override
        public void setElevation(float elevation)
        {
            profile_nav_item_container.setElevation(elevation);
        }

        @Override
        public void setSubText(SpannableString subText)
        {
            profile_nav_item_subtitle.setText(subText);
        }

        @Override
        public void setData(ProfileNavItem item)
        {
            item.viewHolder = this;

            ProfileNavItemSubtitle subtitle = (ProfileNavItemSubtitle) item;
            profile_nav_item_icon.setVisibility(!subtitle.isIconVisible ? View.GONE : View.VISIBLE);
            setSubTitleVisible(subtitle.isSubtitleVisible());
            setSubText(subtitle.getSubtitle());
            // Elevation is applied only when above -1, so -1 keeps the layout's own elevation
            // while 0 flattens the row.
            if(subtitle.getElevation() > -1f)
                setElevation(subtitle.getElevation());
            setIcon(subtitle.getIconDrawable());
            setTitle(subtitle.getTitle());
        }

        @Override
        public View getRootView()
        {
            return root;
        }
    }
    /**
     * Header rows show only a title, with optional elevation on the layout's parent LinearLayout.
     */
    private class HeaderViewHolder extends ProfileNavViewHolder
    {
        View                    root;
        private LinearLayout    parent;
        private AppCompatTextView         profile_nav_item_label;

        public HeaderViewHolder(View itemView)
        {
            super(itemView);
            root = itemView;
            parent = (LinearLayout) itemView.findViewById(R.id.parent);
            profile_nav_item_label = (AppCompatTextView) itemView.findViewById(R.id.profile_nav_item_label);
        }

        @Override
        public void setTitle(SpannableString title)
        {
            profile_nav_item_label.setText(title);
        }

        @Override
        public void setIcon(Drawable drawable)
        {

        }

        @Override
        public void setSubTitleVisible(boolean visible)
        {

        }

        @Override
        public void setElevation(float elevation)
        {
            parent.setElevation(elevation);
        }

        @Override
        public void setSubText(SpannableString subText)
        {

        }

        @Override
        public void setData(ProfileNavItem item)
        {
            item.viewHolder = this;
            if(item.getElevation() > -1f)
                setElevation(item.getElevation());
            setTitle(item.getTitle());
        }

        @Override
        public View getRootView()
        {
            return root;
        }
    }
    /**
     * Spacer rows look up no child views here; their appearance is left to the item's setUi.
     */
    private class SpacerViewHolder extends ProfileNavViewHolder
    {
        private View root;
        public SpacerViewHolder(View itemView)
        {
            super(itemView);
            root = itemView;
        }

        @Override
        public void setTitle(SpannableString title)
        {

        }

        @Override
        public void setIcon(Drawable drawable)
        {

        }

        @Override
        public void setSubTitleVisible(boolean visible)
        {

        }

        @Override
        public void setElevation(float elevation)
        {

        }

        @Override
        public void setSubText(SpannableString subText)
        {

        }

        @Override
        public void setData(ProfileNavItem item)
        {
            // getItemViewType returns 3 only for ProfileNavItemSpacer items, so the cast on the
            // next line holds; setUi runs after viewHolder has been stored.
            item.viewHolder = this;
            ((ProfileNavItemSpacer) item).setUi();
        }

        @Override
        public View getRootView()
        {
            return root;
        }
    }
    /**
     * Signout rows carry no data. Their setData stores nothing, and onBindViewHolder only puts the
     * item's listener on the root.
     */
    private class SignoutViewHolder extends ProfileNavViewHolder
    {
        private View root;
        public SignoutViewHolder(View itemView)
        {
            super(itemView);
            root = itemView;
        }

        @Override
        public void setTitle(SpannableString title)
        {

        }

        @Override
        public void setIcon(Drawable drawable)
        {

        }

        @Override
        public void setSubTitleVisible(boolean visible)
        {

        }

        @Override
        public void setElevation(float elevation)
        {

        }

        @Override
        public void setSubText(SpannableString subText)
        {

        }

        @Override
        public void setData(ProfileNavItem title)
        {

        }

        @Override
        public View getRootView()
        {
            return root;
        }
    }
    /**
     * The type 6 holder uses the same icon handling as NormalViewHolder and adds elevation, but it
     * does not adjust the title padding.
     */
    private class RightIconViewHolder extends ProfileNavViewHolder
    {
        private View            root;
        private ViewGroup       profile_nav_item_container;
        private ImageView       profile_nav_item_icon;
        private ImageView       profile_nav_item_icon_round;
        private AppCompatTextView      profile_nav_item_label;

        public RightIconViewHolder(View itemView)
        {
            super(itemView);
            root = itemView;
            profile_nav_item_container = (ViewGroup) itemView.findViewById(R.id.profile_nav_item_container);
            profile_nav_item_icon           = (ImageView) itemView.findViewById(R.id.profile_nav_item_icon);
            profile_nav_item_icon_round           = (ImageView) itemView.findViewById(R.id.profile_nav_item_icon_round);
            profile_nav_item_label          = (AppCompatTextView) itemView.findViewById(R.id.profile_nav_item_label);
        }

        @Override
        public void setTitle(SpannableString title)
        {
            profile_nav_item_label.setText(title);
        }

        @Override
        public void setIcon(Drawable drawable)
        {
            if(drawable != null)
            {
                profile_nav_item_icon.setImageDrawable(drawable);
                profile_nav_item_icon_round.setImageDrawable(drawable);
            }
            else
            {
                profile_nav_item_icon.setVisibility(View.GONE);
                profile_nav_item_icon_round.setVisibility(View.GONE);
            }
        }

        @Override
        public void setSubTitleVisible(boolean visible)
        {

        }

        @Override
        public void setElevation(float elevation)
        {
            profile_nav_item_container.setElevation(elevation);
        }

        @Override
        public void setSubText(SpannableString subText)
        {

        }

        @Override
        public void setData(ProfileNavItem item)
        {
            item.viewHolder = this;

            if(item.getIconDrawable() != null)
            {
                setIcon(item.getIconDrawable());
                profile_nav_item_icon.setVisibility(item.isIconRound || !item.isIconVisible ? View.GONE : View.VISIBLE);
                profile_nav_item_icon_round.setVisibility(item.isIconRound && item.isIconVisible ? View.VISIBLE : View.GONE);
            }

            if(item.getElevation() > -1f)
                setElevation(item.getElevation());
            // A null title is skipped rather than passed to setText.
            if(item.getTitle() != null)
                setTitle(item.getTitle());
        }

        @Override
        public View getRootView()
        {
            return root;
        }
    }
    /**
     * The type 7 holder works like the type 6 holder, except that setData also hides both icon
     * views when the item has no drawable.
     */
    private class LeftIconViewHolder extends ProfileNavViewHolder
    {
        private View                root;
        private ViewGroup           profile_nav_item_container;
        private ImageView           profile_nav_item_icon;
        private ImageView           profile_nav_item_icon_round;
        private AppCompatTextView   profile_nav_item_label;

        public LeftIconViewHolder(View itemView)
        {
            super(itemView);
            root = itemView;
            profile_nav_item_container = (ViewGroup) itemView.findViewById(R.id.profile_nav_item_container);
            profile_nav_item_icon = (ImageView) itemView.findViewById(R.id.profile_nav_item_icon);
            profile_nav_item_icon_round = (ImageView) itemView.findViewById(R.id.profile_nav_item_icon_round);
            profile_nav_item_label= (AppCompatTextView) itemView.findViewById(R.id.profile_nav_item_label);
        }

        @Override
        public void setTitle(SpannableString title)
        {
            profile_nav_item_label.setText(title);
        }

        @Override
        public void setIcon(Drawable drawable)
        {
            if(drawable != null)
            {
                profile_nav_item_icon.setImageDrawable(drawable);
                profile_nav_item_icon_round.setImageDrawable(drawable);
            }
            else
            {
                profile_nav_item_icon.setVisibility(View.GONE);
                profile_nav_item_icon_round.setVisibility(View.GONE);
            }
        }

        @Override
        public void setSubTitleVisible(boolean visible)
        {

        }

        @Override
        public void setElevation(float elevation)
        {
            profile_nav_item_container.setElevation(elevation);
        }

        @Override
        public void setSubText(SpannableString subText)
        {

        }

        @Override
        public void setData(ProfileNavItem item)
        {
            item.viewHolder = this;

            if(item.getIconDrawable() != null)
            {
                setIcon(item.getIconDrawable());
                profile_nav_item_icon.setVisibility(item.isIconRound || !item.isIconVisible ? View.GONE : View.VISIBLE);
                profile_nav_item_icon_round.setVisibility(item.isIconRound && item.isIconVisible ? View.VISIBLE : View.GONE);
            }
            else
            {
                // Without this hide, a holder recycled from an item with an icon would keep
                // showing that icon.
                profile_nav_item_icon.setVisibility(View.GONE);
                profile_nav_item_icon_round.setVisibility(View.GONE);
            }

            if(item.getElevation() > -1f)
                setElevation(item.getElevation());
            setTitle(item.getTitle());
        }

        @Override
        public View getRootView()
        {
            return root;
        }
    }
    /**
     * The type 9 holder has a title, a subtitle, right-hand text and one optional icon, with
     * elevation on its container.
     */
    private class ThreeTextViewHolder extends ProfileNavViewHolder
    {
        private View root;
        private LinearLayout profile_nav_item_container;
        private ImageView profile_nav_item_icon;
        private AppCompatTextView profile_nav_item_title;
        private AppCompatTextView profile_nav_item_subtitle;
        private AppCompatTextView profile_nav_item_right_text;

        public ThreeTextViewHolder(View itemView)
        {
            super(itemView);
            root = itemView;
            profile_nav_item_container = itemView.findViewById(R.id.profile_nav_item_container);
            profile_nav_item_icon = (ImageView) itemView.findViewById(R.id.profile_nav_item_icon);
            profile_nav_item_subtitle = itemView.findViewById(R.id.profile_nav_item_subtitle);
            profile_nav_item_title = itemView.findViewById(R.id.profile_nav_item_title);
            profile_nav_item_right_text = itemView.findViewById(R.id.profile_nav_item_right_text);
        }

        @Override
        public void setTitle(SpannableString title)
        {
            profile_nav_item_title.setText(title);
        }

        @Override
        public void setIcon(Drawable drawable)
        {
            if(drawable != null)
            {
                profile_nav_item_icon.setVisibility(View.VISIBLE);
                profile_nav_item_icon.setImageDrawable(drawable);
            }
            else
            {
                profile_nav_item_icon.setVisibility(View.GONE);
            }
        }

        @Override
        public void setSubTitleVisible(boolean visible)
        {
            profile_nav_item_subtitle.setVisibility(View.VISIBLE);
        }

        @Override
        public void setElevation(float elevation)
        {
            profile_nav_item_container.setElevation(elevation);
        }

        @Override
        public void setSubText(SpannableString subText)
        {
            profile_nav_item_subtitle.setText(subText);
        }

        @Override
        public void setData(ProfileNavItem item)
        {
            item.viewHolder = this;

            ProfileNavItemSubtitleRightText castedItem = (ProfileNavItemSubtitleRightText)item;

            if(castedItem.getElevation() > -1f)
                setElevation(castedItem.getElevation());
            setSubTitleVisible(castedItem.isSubtitleVisible());
            // setIcon runs next and sets visibility again from the drawable. A non-null drawable
            // ends visible and a null one ends gone, whatever isIconVisible says.
            profile_nav_item_icon.setVisibility(castedItem.isIconVisible ? View.VISIBLE : View.GONE);
            setIcon(castedItem.getIconDrawable());
            setTitle(castedItem.getTitle());
            // Writes the subtitle directly, the same as setSubText.
            profile_nav_item_subtitle.setText(castedItem.getSubtitle());
            profile_nav_item_right_text.setText(castedItem.getRightText());
        }

        @Override
        public View getRootView()
        {
            return root;
        }
    }

    /**
     * The type 5 holder has an icon, a title, a subtitle and a SwitchCompat whose starting state
     * comes from the item; onBindViewHolder reaches the switch through getSwitch.
     */
    public class SwitchViewHolder extends ProfileNavViewHolder
    {
        public View                     root;
        public LinearLayout             profile_nav_item_container;
        public ImageView                profile_nav_icon_drawable;
        public AppCompatTextView        profile_nav_item_title;
        public AppCompatTextView        profile_nav_item_subtitle;
        public SwitchCompat             profile_nav_item_switch;

        public SwitchViewHolder(View itemView)
        {
            super(itemView);
            root                       = itemView;
            profile_nav_item_container = itemView.findViewById(R.id.profile_nav_item_container);
            profile_nav_icon_drawable  = itemView.findViewById(R.id.profile_nav_icon_drawable);
            profile_nav_item_title     = itemView.findViewById(R.id.profile_nav_item_title);
            profile_nav_item_subtitle  = itemView.findViewById(R.id.profile_nav_item_subtitle);
            profile_nav_item_switch    = itemView.findViewById(R.id.profile_nav_item_switch);
        }

        public SwitchCompat getSwitch()
        {
            return profile_nav_item_switch;
        }

        @Override
        public void setTitle(SpannableString title)
        {
            profile_nav_item_title.setText(title);
        }

        @Override
        public void setIcon(Drawable drawable)
        {
            if(drawable == null)
                profile_nav_icon_drawable.setVisibility(View.GONE);
            else
            {
                profile_nav_icon_drawable.setVisibility(View.VISIBLE);
                profile_nav_icon_drawable.setImageDrawable(drawable);
            }
        }

        @Override
        public void setSubTitleVisible(boolean visible)
        {
            profile_nav_item_subtitle.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        @Override
        public void setElevation(float elevation)
        {
            profile_nav_item_container.setElevation(elevation);
        }

        @Override
        public void setSubText(SpannableString subText)
        {
            profile_nav_item_subtitle.setText(subText);
        }

        @Override
        public void setData(ProfileNavItem item)
        {
            item.viewHolder = this;

            ProfileNavItemSwitch tog = (ProfileNavItemSwitch) item;
            // The listener is detached before setChecked, so restoring the item's default state on
            // a recycled holder fires no check listener, including the one left from the previous
            // item. Only then is this item's listener attached.
            profile_nav_item_switch.setOnCheckedChangeListener(null);
            profile_nav_item_switch.setChecked(tog.isCheckedDefault());
            profile_nav_item_switch.setOnCheckedChangeListener(tog.getCheckListener());
            setIcon(tog.getIconDrawable());
            setSubText(tog.getSubtitle());
            setTitle(tog.getTitle());
            if(tog.getElevation() > -1f)
                setElevation(tog.getElevation());
            // The row's minimum height is big_row when the subtitle shows and small_row when it
            // does not, with getDimension's float truncated to whole pixels.
            profile_nav_item_container.setMinimumHeight((int) (tog.isSubtitleVisible() ? profile_nav_item_container.getContext().getResources().getDimension(R.dimen.big_row) : profile_nav_item_container.getContext().getResources().getDimension(R.dimen.small_row)));
            setSubTitleVisible(tog.isSubtitleVisible());
        }

        @Override
        public View getRootView()
        {
            return root;
        }
    }

    /**
     * The type 8 holder binds no data; its only role is to expose one clickable child to
     * onBindViewHolder.
     */
    public class RazerIdWebsiteHolder extends ProfileNavViewHolder
    {
        private View root;

        public RazerIdWebsiteHolder(View itemView)
        {
            super(itemView);
            root = itemView;
        }

        @Override
        public void setTitle(SpannableString title)
        {

        }

        @Override
        public void setIcon(Drawable drawable)
        {

        }

        @Override
        public void setSubTitleVisible(boolean visible)
        {

        }

        @Override
        public void setElevation(float elevation)
        {

        }

        @Override
        public void setSubText(SpannableString subText)
        {

        }

        @Override
        public void setData(ProfileNavItem title)
        {

        }

        @Override
        public View getRootView()
        {
            return root;
        }

        public View getGotoRazerId()
        {
            // Looked up from root on each call instead of once in the constructor; findViewById
            // returns null if the inflated layout lacks this id.
            return root.findViewById(R.id.gotoRazerID);
        }
    }
}
