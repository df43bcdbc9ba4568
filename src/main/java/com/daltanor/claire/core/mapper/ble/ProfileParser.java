/*
 * Builds a Profile from an index and a name set beforehand, plus a ProfileInfo decoded from bytes.
 * Callers must call setIndex and setProfileName before apply. The class is a singleton, so these
 * fields are shared by every user of one instance.
 */
package com.daltanor.claire.core.mapper.ble;

import androidx.arch.core.util.Function;

import com.daltanor.claire.core.model.Profile;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ProfileParser implements Function<byte[], Profile> {

    int index;
    String profileName;
    ProfileInfoParser profileInfoParser;

    @Inject
    public ProfileParser(ProfileInfoParser profileInfoParser) {
        this.profileInfoParser = profileInfoParser;
    }


    public void setIndex(int index){
        this.index = index;
    }

    public void setProfileName(String profileName){
        this.profileName = profileName;
    }


    @Override
    public Profile apply(byte[] input) {
        // The stored index is incremented by one, so setIndex(0) yields Profile(1).
        Profile profile =  new Profile(index + 1);
        // If setProfileName was never called, both the name and the display name stay null.
        profile.name = profileName;
        profile.displayName = profileName;
        profile.profileInfo = profileInfoParser.apply(input);

        return profile;
    }
}
