/*
 * Holds one named profile value and its access level. The string constructor maps the access name
 * through FromString, ignoring case, so null or unknown names become UNDEFINED.
 */
package com.tallavik.android.core;

/**
 * Represent a user profile item
 */
public class UserProfileItem
{
    public enum AccessType
    {
        UNDEFINED,
        PUBLIC,
        FRIENDS,
        PRIVATE
    }

    public String Name;
    public String Value;
    public AccessType Access;

    public UserProfileItem(String name, String value, String access)
    {
        Name = name;
        Value = value;
        Access = FromString (access);
    }

    /**
     * Stores the given AccessType unchanged, null included.
     */
    public UserProfileItem(String name, String value, AccessType access)
    {
        this.Name = name;
        this.Value = value;
        this.Access = access;
    }

    /**
     * Maps an access name to its AccessType, UNDEFINED when unknown
     */
    private AccessType FromString(String access)
    {
        if (access == null)
            return AccessType.UNDEFINED;

        if (access.equalsIgnoreCase("public"))
            return AccessType.PUBLIC;

        if (access.equalsIgnoreCase("private"))
            return AccessType.PRIVATE;

        if (access.equalsIgnoreCase("friends"))
            return AccessType.FRIENDS;

        // Any other text falls through to here, for example "Friend" or " public" with a leading
        // space.
        return AccessType.UNDEFINED;
    }
}
