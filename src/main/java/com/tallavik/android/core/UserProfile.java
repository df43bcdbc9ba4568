package com.tallavik.android.core;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Represent a user profile contain list of profile items
 */
public class UserProfile
{
    private List<UserProfileItem> m_profileItems;
    private Bitmap m_avatar;

    /**
     * Builds the profile from the given items and downloads the avatar if one is listed
     * @param profileItems
     */
    public UserProfile(List<UserProfileItem> profileItems)
    {
        m_profileItems = profileItems;
        DownloadAvatar();
    }

    /**
     * Constructor
     */
    public UserProfile()
    {
        m_profileItems = new ArrayList<UserProfileItem>();
    }

    /**
     * Get profile item by name
     * @param name
     * @return
     */
    public UserProfileItem GetItem (String name)
    {
        for (int i=0; i<m_profileItems.size(); i++)
        {
            if (m_profileItems.get(i).Name.equalsIgnoreCase(name))
                return m_profileItems.get(i);
        }

        return null;
    }

    public Bitmap GetAvatar()
    {
        return m_avatar;
    }

    public void SetAvatar (Bitmap value)
    {
        m_avatar = value;
    }

    /**
     * get list of user profile item
     * @return
     */
    public List<UserProfileItem> GetProfileItems()
    {
        return m_profileItems;
    }

    /**
     * get avatar
     */
    private void DownloadAvatar()
    {
        UserProfileItem item = GetItem ("avatar");
        if (item != null && !TextUtils.isEmpty(item.Value))
        {
            HttpUtility httputility = HttpUtility.getInstance();
            m_avatar = httputility.HttpGetBitmap(item.Value);
            m_profileItems.remove(item);
        }
        else
            Logger.i("UserProfile", "Avatar not found");
    }
}
