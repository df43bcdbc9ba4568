package com.tallavik.android.core;

import android.util.Base64;

public class Setting
{
    /**
     * Gets and sets a name for the setting
     */
    public String Name;

    /**
     * Gets and sets the setting path for Razer Synapse
     */
    public String Path;

    /**
     * Gets and sets the timestamp of the last time the setting was updated
     */
    public long Timestamp;

    /**
     * Gets and sets a URL for retrieving the setting data from CDS
     */
    public String DataUrl;

    public Setting(Setting setting)
    {
        Name = setting.Name;
        Path = setting.Path;
        Timestamp = setting.Timestamp;
        DataUrl = setting.DataUrl;
    }

    public Setting()
    {
        Name = new String();
        Path = new String();
        Timestamp = 0;
        DataUrl = new String();
    }

    /**
     * Obtains the setting data from CDS.
     * @return the setting data.
     */
    public byte[] GetData()
    {
        return Base64.decode(new String(HttpUtility.getInstance().HttpGetBytes(DataUrl)), 0);
    }
}
