/*
 * Describes a profile tied to a memory slot. The int constructor takes the slot index, marks the
 * profile assigned for any non-zero slot and picks the on-board colour from it. createNewProfile
 * builds an unassigned CLOUD profile with default ProfileInfo. Equality and hashing use
 * displayName alone, so it must be set before a profile is compared or hashed, and two profiles
 * with the same display name count as one.
 */
package com.daltanor.claire.core.model;

public class Profile implements Cloneable {
    public static final int PROFILE_TYPE_CLOUD = 2;
    public static final int MEMORY_SLOT_UNASSIGNED = 0;
    public int id;
    public String profileId;
    public String name;
    public String displayName;
    public OnBoardColor onBoardColor;
    public ProfileType profileType;
    public ControllerType controllerType;
    public boolean isActive;
    public boolean isAssigned;
    public boolean isSyncedWithCloud;
    /**
     * The constructor always overwrites this initializer, so only the constructor argument counts.
     */
    public int memorySlotIndex = MEMORY_SLOT_UNASSIGNED;
    public long lastUpdated;
    public ProfileInfo profileInfo;

    public Profile(int memorySlotIndex) {
        this.memorySlotIndex = memorySlotIndex;
        // Any non-zero slot counts as assigned, including negative or out-of-range ones. For
        // example, slot 7 is assigned but falls to the default branch and gets UNSUPPORTED.
        this.isAssigned = !(memorySlotIndex == MEMORY_SLOT_UNASSIGNED);
        switch (memorySlotIndex) {
            case 1:
                onBoardColor = OnBoardColor.GREEN;
                break;
            case 2:
                onBoardColor = OnBoardColor.RED;
                break;
            case 3:
                onBoardColor = OnBoardColor.YELLOW;
                break;
            case 4:
                onBoardColor = OnBoardColor.CYAN;
                break;
            default:
                onBoardColor = OnBoardColor.UNSUPPORTED;
                break;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Profile profile = (Profile) o;
        // Throws a NullPointerException if this profile's displayName is null. A null displayName
        // on the other profile just gives false.
        return displayName.equals(profile.displayName);
    }

    @Override
    public int hashCode() {
        return displayName.hashCode();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy, so profileInfo and controllerType are shared with the
        // original. Editing a field inside profileInfo changes both profiles.
        return super.clone();
    }

    @Override
    public String toString() {
        return "Profile{" +
                "id=" + id +
                "profileId=" + profileId +
                ", name='" + name + '\'' +
                ", displayName='" + displayName + '\'' +
                ", onBoardColor=" + onBoardColor +
                ", profileType=" + profileType +
                ", controllerType=" + controllerType +
                ", isActive=" + isActive +
                ", isAssigned=" + isAssigned +
                ", isSyncedWithCloud=" + isSyncedWithCloud +
                ", memorySlotIndex=" + memorySlotIndex +
                ", lastUpdated=" + lastUpdated +
                ", profileInfo=" + profileInfo +
                '}';
    }

    public static Profile createNewProfile(String profileName, ControllerType controllerType) {
        Profile profile = new Profile(MEMORY_SLOT_UNASSIGNED);
        profile.name = profileName;
        profile.displayName = profileName;
        profile.onBoardColor = OnBoardColor.UNSUPPORTED;
        profile.profileType = ProfileType.CLOUD;
        profile.controllerType = controllerType;
        profile.isActive = false;
        profile.isSyncedWithCloud = false;
        profile.profileInfo = ProfileInfo.getDefaultProfileInfoWithoutChroma();

        return profile;
    }
}
