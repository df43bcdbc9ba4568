/*
 * Converts controller profiles in both directions between the cloud entity classes and the app's
 * Profile model, copying them field by field. Reading from the cloud builds a Profile whose
 * ProfileInfo holds a KeyMapping, three per-button tables (action, priority, function) and four
 * pairs of sensitivities, and marks it as a cloud profile that is already synced. Writing to the
 * cloud rebuilds the same tree as entities. The two list methods run the single-object transforms
 * on each element and drop null results. The only shared state is the injected controller-type
 * helper, which turns a device id name into a controller type; two hex colour helpers convert
 * between an int colour and a six-digit string.
 */
package com.daltanor.claire.core.mapper.cloud;

import com.daltanor.claire.core.helper.ControllerTypeHelper;
import com.daltanor.claire.core.model.KeyMapping;
import com.daltanor.claire.core.model.Profile;
import com.daltanor.claire.core.model.ProfileInfo;
import com.daltanor.claire.core.model.ProfileType;
import com.daltanor.claire.core.model.game.GameButtonAction;
import com.daltanor.claire.core.model.game.GameButtonFunc;
import com.daltanor.claire.core.model.game.GameButtonPriority;
import com.daltanor.cloud.GameButtonActionEntity;
import com.daltanor.cloud.GameButtonFuncEntity;
import com.daltanor.cloud.GameButtonPriorityEntity;
import com.daltanor.cloud.KeyMappingEntity;
import com.daltanor.cloud.ProfileEntity;
import com.daltanor.cloud.ProfileInfoEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Only one mapper is shared through the injector. Its only field is the helper reference, which
 * the constructor sets, so each transform builds fresh result objects and keeps nothing between
 * calls.
 */
@Singleton
public class CloudProfileDataMapper {
    /**
     * Resolves a controller type from the name stored as the entity's device id. It is
     * package-private and assigned only in the constructor.
     */
    ControllerTypeHelper controllerTypeHelper;

    /**
     * Constructor injection supplies the helper, so the field is set before any transform can run.
     */
    @Inject
    public CloudProfileDataMapper(ControllerTypeHelper controllerTypeHelper) {
        this.controllerTypeHelper = controllerTypeHelper;
    }

    /**
     * Builds a cloud-flavoured Profile from a ProfileEntity, or returns null when the entity is
     * null. The nested ProfileInfoEntity and its KeyMappingEntity are dereferenced without checks,
     * so both must be present. The three game-button entities may be missing; each then yields a
     * default model object.
     */
    public Profile transform(ProfileEntity profileEntity) {

        // Stays null for a null input, and the list overload relies on this to skip such entries.
        Profile profile = null;

        if (profileEntity != null) {
            // The Profile is created with argument 0, and then each field the cloud supplies is
            // set explicitly below.
            profile = new Profile(0);
            profile.profileId = profileEntity.getProfileId();
            profile.name = profileEntity.getName();
            // The display name sits on the nested info entity, not on the profile entity itself.
            // This is the first place a missing ProfileInfoEntity would surface as a
            // NullPointerException.
            profile.displayName = profileEntity.getProfileInfoEntity().getDisplayName();
            // The entity's device id holds a controller type name, and the reverse transform
            // writes controllerType.name back into it. A round trip therefore depends on the
            // helper resolving that same name again.
            profile.controllerType = this.controllerTypeHelper.getContollerTypeByName(profileEntity.getDeviceId());
            // These local-state flags are not stored in the entity. A profile read from the cloud
            // always starts inactive and unassigned, and it is already in sync, because it is the
            // cloud copy. The reverse transform does not send these flags back.
            profile.isActive = false;
            profile.isAssigned = false;
            profile.isSyncedWithCloud = true;
            profile.profileType = ProfileType.CLOUD;

            ProfileInfo profileInfo = new ProfileInfo();

            // Every KeyMapping field is filled, so a missing KeyMappingEntity fails here rather
            // than leaving defaults.
            KeyMapping keyMapping = new KeyMapping();
            keyMapping.M1 = profileEntity.getProfileInfoEntity().getKeyMappingEntity().getM1();
            keyMapping.M2 = profileEntity.getProfileInfoEntity().getKeyMappingEntity().getM2();
            keyMapping.M3 = profileEntity.getProfileInfoEntity().getKeyMappingEntity().getM3();
            keyMapping.M4 = profileEntity.getProfileInfoEntity().getKeyMappingEntity().getM4();
            // The model's START and SELECT slots are stored in the cloud's M5 and M6. The reverse
            // transform uses the same pairing (START to M5, SELECT to M6), so a round trip keeps
            // them in place.
            keyMapping.START = profileEntity.getProfileInfoEntity().getKeyMappingEntity().getM5();
            keyMapping.SELECT =  profileEntity.getProfileInfoEntity().getKeyMappingEntity().getM6();

            // The model's plain left/right sensitivity corresponds to the entity's clutch
            // sensitivity. Stick sensitivities follow separately.
            profileInfo.leftSensitivity = profileEntity.getProfileInfoEntity().getLeftClutchSensitivity();
            profileInfo.rightSensitivity = profileEntity.getProfileInfoEntity().getRightClutchSensitivity();

            profileInfo.leftStickSensitivity = profileEntity.getProfileInfoEntity().getLeftStickSensitivity();
            profileInfo.rightStickSensitivity = profileEntity.getProfileInfoEntity().getRightStickSensitivity();

            // A default GameButtonAction is created even when the entity has no action table.
            // Because of this, the resulting profileInfo.gameButtonAction is never null, and
            // callers need not check it.
            GameButtonAction gameButtonAction = new GameButtonAction();
            // The null check is what lets older or partial cloud entries without an action table
            // load with defaults instead of throwing.
            if(profileEntity.getProfileInfoEntity().getGameButtonActionEntity() != null)
            {
                // Each button slot is copied one to one: face buttons, long presses, d-pad,
                // hyper-shift combinations, shoulder and stick buttons, left-stick directions, M1
                // to M4, Start and Select. A new slot must be added here and in the reverse method
                // to survive a round trip.
                gameButtonAction.setButtonA(profileEntity.getProfileInfoEntity().getGameButtonActionEntity().getButtonA());
                gameButtonAction.setButtonB(profileEntity.getProfileInfoEntity().getGameButtonActionEntity().getButtonB());
                gameButtonAction.setButtonX(profileEntity.getProfileInfoEntity().getGameButtonActionEntity().getButtonX());
                gameButtonAction.setButtonY(profileEntity.getProfileInfoEntity().getGameButtonActionEntity().getButtonY());
                gameButtonAction.setLongPressA(profileEntity.getProfileInfoEntity().getGameButtonActionEntity().getLongPressA());
                gameButtonAction.setLongPressB(profileEntity.getProfileInfoEntity().getGameButtonActionEntity().getLongPressB());
                gameButtonAction.setLongPressX(profileEntity.getProfileInfoEntity().getGameButtonActionEntity().getLongPressX());
                gameButtonAction.setLongPressY(profileEntity.getProfileInfoEntity().getGameButtonActionEntity().getLongPressY());
                gameButtonAction.setDpadUp(profileEntity.getProfileInfoEntity().getGameButtonActionEntity().getDpadUp());
                gameButtonAction.setDpadDown(profileEntity.getProfileInfoEntity().getGameButtonActionEntity().getDpadDown());
                gameButtonAction.setDpadLeft(profileEntity.getProfileInfoEntity().getGameButtonActionEntity().getDpadLeft());
                gameButtonAction.setDpadRight(profileEntity.getProfileInfoEntity().getGameButtonActionEntity().getDpadRight());
                gameButtonAction.setHyperShiftPlusA(profileEntity.getProfileInfoEntity().getGameButtonActionEntity().getHyperShiftPlusA());
                gameButtonAction.setHyperShiftPlusB(profileEntity.getProfileInfoEntity().getGameButtonActionEntity().getHyperShiftPlusB());
                gameButtonAction.setHyperShiftPlusX(profileEntity.getProfileInfoEntity().getGameButtonActionEntity().getHyperShiftPlusX());
                gameButtonAction.setHyperShiftPlusY(profileEntity.getProfileInfoEntity().getGameButtonActionEntity().getHyperShiftPlusY());
                gameButtonAction.setL1(profileEntity.getProfileInfoEntity().getGameButtonActionEntity().getL1());
                gameButtonAction.setR1(profileEntity.getProfileInfoEntity().getGameButtonActionEntity().getR1());
                gameButtonAction.setL2(profileEntity.getProfileInfoEntity().getGameButtonActionEntity().getL2());
                gameButtonAction.setR2(profileEntity.getProfileInfoEntity().getGameButtonActionEntity().getR2());
                gameButtonAction.setL3(profileEntity.getProfileInfoEntity().getGameButtonActionEntity().getL3());
                gameButtonAction.setR3(profileEntity.getProfileInfoEntity().getGameButtonActionEntity().getR3());
                gameButtonAction.setLeftAnalogStickMoveLeft(profileEntity.getProfileInfoEntity().getGameButtonActionEntity().getLeftAnalogStickMoveLeft());
                gameButtonAction.setLeftAnalogStickMoveRight(profileEntity.getProfileInfoEntity().getGameButtonActionEntity().getLeftAnalogStickMoveRight());
                gameButtonAction.setLeftAnalogStickMoveUp(profileEntity.getProfileInfoEntity().getGameButtonActionEntity().getLeftAnalogStickMoveUp());
                gameButtonAction.setLeftAnalogStickMoveDown(profileEntity.getProfileInfoEntity().getGameButtonActionEntity().getLeftAnalogStickMoveDown());
                gameButtonAction.setM1(profileEntity.getProfileInfoEntity().getGameButtonActionEntity().getM1());
                gameButtonAction.setM2(profileEntity.getProfileInfoEntity().getGameButtonActionEntity().getM2());
                gameButtonAction.setM3(profileEntity.getProfileInfoEntity().getGameButtonActionEntity().getM3());
                gameButtonAction.setM4(profileEntity.getProfileInfoEntity().getGameButtonActionEntity().getM4());
                gameButtonAction.setStart(profileEntity.getProfileInfoEntity().getGameButtonActionEntity().getStart());
                gameButtonAction.setSelect(profileEntity.getProfileInfoEntity().getGameButtonActionEntity().getSelect());
            }

            // The priority table follows the same rule as the action table. A missing entity gives
            // a default object, never null.
            GameButtonPriority gameButtonPriority = new GameButtonPriority();
            if(profileEntity.getProfileInfoEntity().getGameButtonPriorityEntity() != null)
            {
                // The slot list matches the action table exactly, so the three tables stay
                // parallel per button.
                gameButtonPriority.setButtonA(profileEntity.getProfileInfoEntity().getGameButtonPriorityEntity().getButtonA());
                gameButtonPriority.setButtonB(profileEntity.getProfileInfoEntity().getGameButtonPriorityEntity().getButtonB());
                gameButtonPriority.setButtonX(profileEntity.getProfileInfoEntity().getGameButtonPriorityEntity().getButtonX());
                gameButtonPriority.setButtonY(profileEntity.getProfileInfoEntity().getGameButtonPriorityEntity().getButtonY());
                gameButtonPriority.setLongPressA(profileEntity.getProfileInfoEntity().getGameButtonPriorityEntity().getLongPressA());
                gameButtonPriority.setLongPressB(profileEntity.getProfileInfoEntity().getGameButtonPriorityEntity().getLongPressB());
                gameButtonPriority.setLongPressX(profileEntity.getProfileInfoEntity().getGameButtonPriorityEntity().getLongPressX());
                gameButtonPriority.setLongPressY(profileEntity.getProfileInfoEntity().getGameButtonPriorityEntity().getLongPressY());
                gameButtonPriority.setDpadUp(profileEntity.getProfileInfoEntity().getGameButtonPriorityEntity().getDpadUp());
                gameButtonPriority.setDpadDown(profileEntity.getProfileInfoEntity().getGameButtonPriorityEntity().getDpadDown());
                gameButtonPriority.setDpadLeft(profileEntity.getProfileInfoEntity().getGameButtonPriorityEntity().getDpadLeft());
                gameButtonPriority.setDpadRight(profileEntity.getProfileInfoEntity().getGameButtonPriorityEntity().getDpadRight());
                gameButtonPriority.setHyperShiftPlusA(profileEntity.getProfileInfoEntity().getGameButtonPriorityEntity().getHyperShiftPlusA());
                gameButtonPriority.setHyperShiftPlusB(profileEntity.getProfileInfoEntity().getGameButtonPriorityEntity().getHyperShiftPlusB());
                gameButtonPriority.setHyperShiftPlusX(profileEntity.getProfileInfoEntity().getGameButtonPriorityEntity().getHyperShiftPlusX());
                gameButtonPriority.setHyperShiftPlusY(profileEntity.getProfileInfoEntity().getGameButtonPriorityEntity().getHyperShiftPlusY());
                gameButtonPriority.setL1(profileEntity.getProfileInfoEntity().getGameButtonPriorityEntity().getL1());
                gameButtonPriority.setR1(profileEntity.getProfileInfoEntity().getGameButtonPriorityEntity().getR1());
                gameButtonPriority.setL2(profileEntity.getProfileInfoEntity().getGameButtonPriorityEntity().getL2());
                gameButtonPriority.setR2(profileEntity.getProfileInfoEntity().getGameButtonPriorityEntity().getR2());
                gameButtonPriority.setL3(profileEntity.getProfileInfoEntity().getGameButtonPriorityEntity().getL3());
                gameButtonPriority.setR3(profileEntity.getProfileInfoEntity().getGameButtonPriorityEntity().getR3());
                gameButtonPriority.setLeftAnalogStickMoveLeft(profileEntity.getProfileInfoEntity().getGameButtonPriorityEntity().getLeftAnalogStickMoveLeft());
                gameButtonPriority.setLeftAnalogStickMoveRight(profileEntity.getProfileInfoEntity().getGameButtonPriorityEntity().getLeftAnalogStickMoveRight());
                gameButtonPriority.setLeftAnalogStickMoveUp(profileEntity.getProfileInfoEntity().getGameButtonPriorityEntity().getLeftAnalogStickMoveUp());
                gameButtonPriority.setLeftAnalogStickMoveDown(profileEntity.getProfileInfoEntity().getGameButtonPriorityEntity().getLeftAnalogStickMoveDown());
                gameButtonPriority.setM1(profileEntity.getProfileInfoEntity().getGameButtonPriorityEntity().getM1());
                gameButtonPriority.setM2(profileEntity.getProfileInfoEntity().getGameButtonPriorityEntity().getM2());
                gameButtonPriority.setM3(profileEntity.getProfileInfoEntity().getGameButtonPriorityEntity().getM3());
                gameButtonPriority.setM4(profileEntity.getProfileInfoEntity().getGameButtonPriorityEntity().getM4());
                gameButtonPriority.setStart(profileEntity.getProfileInfoEntity().getGameButtonPriorityEntity().getStart());
                gameButtonPriority.setSelect(profileEntity.getProfileInfoEntity().getGameButtonPriorityEntity().getSelect());
            }

            // The function table also falls back to a default object, so after this method all
            // three tables on ProfileInfo are non-null.
            GameButtonFunc gameButtonFunc = new GameButtonFunc();
            if(profileEntity.getProfileInfoEntity().getGameButtonFuncEntity() != null)
            {
                // The same per-slot copy as the other two tables. Keep all three in step when
                // buttons are added.
                gameButtonFunc.setButtonA(profileEntity.getProfileInfoEntity().getGameButtonFuncEntity().getButtonA());
                gameButtonFunc.setButtonB(profileEntity.getProfileInfoEntity().getGameButtonFuncEntity().getButtonB());
                gameButtonFunc.setButtonX(profileEntity.getProfileInfoEntity().getGameButtonFuncEntity().getButtonX());
                gameButtonFunc.setButtonY(profileEntity.getProfileInfoEntity().getGameButtonFuncEntity().getButtonY());
                gameButtonFunc.setLongPressA(profileEntity.getProfileInfoEntity().getGameButtonFuncEntity().getLongPressA());
                gameButtonFunc.setLongPressB(profileEntity.getProfileInfoEntity().getGameButtonFuncEntity().getLongPressB());
                gameButtonFunc.setLongPressX(profileEntity.getProfileInfoEntity().getGameButtonFuncEntity().getLongPressX());
                gameButtonFunc.setLongPressY(profileEntity.getProfileInfoEntity().getGameButtonFuncEntity().getLongPressY());
                gameButtonFunc.setDpadUp(profileEntity.getProfileInfoEntity().getGameButtonFuncEntity().getDpadUp());
                gameButtonFunc.setDpadDown(profileEntity.getProfileInfoEntity().getGameButtonFuncEntity().getDpadDown());
                gameButtonFunc.setDpadLeft(profileEntity.getProfileInfoEntity().getGameButtonFuncEntity().getDpadLeft());
                gameButtonFunc.setDpadRight(profileEntity.getProfileInfoEntity().getGameButtonFuncEntity().getDpadRight());
                gameButtonFunc.setHyperShiftPlusA(profileEntity.getProfileInfoEntity().getGameButtonFuncEntity().getHyperShiftPlusA());
                gameButtonFunc.setHyperShiftPlusB(profileEntity.getProfileInfoEntity().getGameButtonFuncEntity().getHyperShiftPlusB());
                gameButtonFunc.setHyperShiftPlusX(profileEntity.getProfileInfoEntity().getGameButtonFuncEntity().getHyperShiftPlusX());
                gameButtonFunc.setHyperShiftPlusY(profileEntity.getProfileInfoEntity().getGameButtonFuncEntity().getHyperShiftPlusY());
                gameButtonFunc.setL1(profileEntity.getProfileInfoEntity().getGameButtonFuncEntity().getL1());
                gameButtonFunc.setR1(profileEntity.getProfileInfoEntity().getGameButtonFuncEntity().getR1());
                gameButtonFunc.setL2(profileEntity.getProfileInfoEntity().getGameButtonFuncEntity().getL2());
                gameButtonFunc.setR2(profileEntity.getProfileInfoEntity().getGameButtonFuncEntity().getR2());
                gameButtonFunc.setL3(profileEntity.getProfileInfoEntity().getGameButtonFuncEntity().getL3());
                gameButtonFunc.setR3(profileEntity.getProfileInfoEntity().getGameButtonFuncEntity().getR3());
                gameButtonFunc.setLeftAnalogStickMoveLeft(profileEntity.getProfileInfoEntity().getGameButtonFuncEntity().getLeftAnalogStickMoveLeft());
                gameButtonFunc.setLeftAnalogStickMoveRight(profileEntity.getProfileInfoEntity().getGameButtonFuncEntity().getLeftAnalogStickMoveRight());
                gameButtonFunc.setLeftAnalogStickMoveUp(profileEntity.getProfileInfoEntity().getGameButtonFuncEntity().getLeftAnalogStickMoveUp());
                gameButtonFunc.setLeftAnalogStickMoveDown(profileEntity.getProfileInfoEntity().getGameButtonFuncEntity().getLeftAnalogStickMoveDown());
                gameButtonFunc.setM1(profileEntity.getProfileInfoEntity().getGameButtonFuncEntity().getM1());
                gameButtonFunc.setM2(profileEntity.getProfileInfoEntity().getGameButtonFuncEntity().getM2());
                gameButtonFunc.setM3(profileEntity.getProfileInfoEntity().getGameButtonFuncEntity().getM3());
                gameButtonFunc.setM4(profileEntity.getProfileInfoEntity().getGameButtonFuncEntity().getM4());
                gameButtonFunc.setStart(profileEntity.getProfileInfoEntity().getGameButtonFuncEntity().getStart());
                gameButtonFunc.setSelect(profileEntity.getProfileInfoEntity().getGameButtonFuncEntity().getSelect());
            }

            // The game-mode sensitivities are a separate set from the general ones above. The
            // clutch pair maps to gameLeft/gameRightSensitivity and the stick pair to the stick
            // fields.
            profileInfo.gameLeftSensitivity = profileEntity.getProfileInfoEntity().getGameLeftClutchSensitivity();
            profileInfo.gameRightSensitivity = profileEntity.getProfileInfoEntity().getGameRightClutchSensitivity();

            profileInfo.gameLeftStickSensitivity = profileEntity.getProfileInfoEntity().getGameLeftStickSensitivity();
            profileInfo.gameRightStickSensitivity = profileEntity.getProfileInfoEntity().getGameRightStickSensitivity();

            // The sub-objects are attached only after all of them are fully populated, so
            // ProfileInfo is never handed out half-built.
            profileInfo.keyMapping = keyMapping;
            profileInfo.gameButtonAction = gameButtonAction;
            profileInfo.gameButtonPriority = gameButtonPriority;
            profileInfo.gameButtonFunc = gameButtonFunc;

            profile.profileInfo = profileInfo;

            // The timestamp is copied unchanged, and the reverse transform sends the same value
            // back. Any newer-or-older comparison happens outside this mapper.
            profile.lastUpdated = profileEntity.getLastUpdated();
        }

        // This is null only when the input entity was null.
        return profile;
    }

    /**
     * Maps each cloud entity to a Profile and drops inputs that map to null. For example, three
     * entities where the second is null give a list of two profiles, in the collection's iteration
     * order.
     */
    public List<Profile> transform(Collection<ProfileEntity> profileEntities) {
        // A fresh ArrayList is returned on every call, so callers may modify it. An empty input
        // gives an empty list, not null.
        final List<Profile> profileList = new ArrayList<>();

        Profile profile;

        // A null collection throws NullPointerException from the for-each; only null elements are
        // tolerated.
        for (ProfileEntity profileEntity : profileEntities) {
            profile = this.transform(profileEntity);

            // A null result comes only from a null element, because the single-entity transform
            // either returns a Profile or throws.
            if (profile != null) {
                profileList.add(profile);
            }
        }

        return profileList;
    }

    /**
     * Builds a cloud ProfileEntity from a Profile, or returns null for a null input.
     * controllerType, profileInfo and profileInfo.keyMapping are dereferenced without checks, so
     * they must be set. Each of the three game-button tables may be null and is then sent as an
     * empty entity.
     */
    public ProfileEntity transform(Profile profile) {
        ProfileEntity profileEntity = null;
        if (profile != null) {
            profileEntity = new ProfileEntity();
            // The controller type's name becomes the device id, which the inbound transform feeds
            // back into the helper's lookup by name.
            profileEntity.setDeviceId(profile.controllerType.name);
            profileEntity.setProfileId(profile.profileId);
            profileEntity.setName(profile.name);
            // Local flags such as isActive, isAssigned and isSyncedWithCloud, and profileType, are
            // not written. Only cloud-stored data goes into the entity.
            profileEntity.setLastUpdated(profile.lastUpdated);

            // The display name lives on the info entity, mirroring where the inbound transform
            // reads it.
            ProfileInfoEntity profileInfoEntity = new ProfileInfoEntity();
            profileInfoEntity.setDisplayName(profile.displayName);
            // The plain left/right sensitivities go into the clutch fields, the inverse of the
            // inbound mapping.
            profileInfoEntity.setLeftClutchSensitivity(profile.profileInfo.leftSensitivity);
            profileInfoEntity.setRightClutchSensitivity(profile.profileInfo.rightSensitivity);
            profileInfoEntity.setLeftStickSensitivity(profile.profileInfo.leftStickSensitivity);
            profileInfoEntity.setRightStickSensitivity(profile.profileInfo.rightStickSensitivity);

            // The KeyMappingEntity is always created and attached, so the cloud copy never lacks a
            // key mapping. The inbound transform depends on it being present.
            KeyMappingEntity keyMappingEntity = new KeyMappingEntity();
            keyMappingEntity.setM1(profile.profileInfo.keyMapping.M1);
            keyMappingEntity.setM2(profile.profileInfo.keyMapping.M2);
            keyMappingEntity.setM3(profile.profileInfo.keyMapping.M3);
            keyMappingEntity.setM4(profile.profileInfo.keyMapping.M4);
            // START is written to M5 and SELECT to M6, matching the inbound mapping.
            keyMappingEntity.setM5(profile.profileInfo.keyMapping.START);
            keyMappingEntity.setM6(profile.profileInfo.keyMapping.SELECT);
            profileInfoEntity.setKeyMappingEntity(keyMappingEntity);

            // The action entity is created and attached even when the model has no action table.
            // The uploaded profile then always carries all three tables, using a default entity
            // where the model part was null.
            GameButtonActionEntity gameButtonActionEntity = new GameButtonActionEntity();
            if(profile.profileInfo.gameButtonAction != null)
            {
                // This copies slot for slot in the same order and set as the inbound action copy.
                // A slot left out on either side would be lost on a round trip.
                gameButtonActionEntity.setButtonA(profile.profileInfo.gameButtonAction.getButtonA());
                gameButtonActionEntity.setButtonB(profile.profileInfo.gameButtonAction.getButtonB());
                gameButtonActionEntity.setButtonX(profile.profileInfo.gameButtonAction.getButtonX());
                gameButtonActionEntity.setButtonY(profile.profileInfo.gameButtonAction.getButtonY());
                gameButtonActionEntity.setLongPressA(profile.profileInfo.gameButtonAction.getLongPressA());
                gameButtonActionEntity.setLongPressB(profile.profileInfo.gameButtonAction.getLongPressB());
                gameButtonActionEntity.setLongPressX(profile.profileInfo.gameButtonAction.getLongPressX());
                gameButtonActionEntity.setLongPressY(profile.profileInfo.gameButtonAction.getLongPressY());
                gameButtonActionEntity.setDpadUp(profile.profileInfo.gameButtonAction.getDpadUp());
                gameButtonActionEntity.setDpadDown(profile.profileInfo.gameButtonAction.getDpadDown());
                gameButtonActionEntity.setDpadLeft(profile.profileInfo.gameButtonAction.getDpadLeft());
                gameButtonActionEntity.setDpadRight(profile.profileInfo.gameButtonAction.getDpadRight());
                gameButtonActionEntity.setHyperShiftPlusA(profile.profileInfo.gameButtonAction.getHyperShiftPlusA());
                gameButtonActionEntity.setHyperShiftPlusB(profile.profileInfo.gameButtonAction.getHyperShiftPlusB());
                gameButtonActionEntity.setHyperShiftPlusX(profile.profileInfo.gameButtonAction.getHyperShiftPlusX());
                gameButtonActionEntity.setHyperShiftPlusY(profile.profileInfo.gameButtonAction.getHyperShiftPlusY());
                gameButtonActionEntity.setL1(profile.profileInfo.gameButtonAction.getL1());
                gameButtonActionEntity.setR1(profile.profileInfo.gameButtonAction.getR1());
                gameButtonActionEntity.setL2(profile.profileInfo.gameButtonAction.getL2());
                gameButtonActionEntity.setR2(profile.profileInfo.gameButtonAction.getR2());
                gameButtonActionEntity.setL3(profile.profileInfo.gameButtonAction.getL3());
                gameButtonActionEntity.setR3(profile.profileInfo.gameButtonAction.getR3());
                gameButtonActionEntity.setLeftAnalogStickMoveLeft(profile.profileInfo.gameButtonAction.getLeftAnalogStickMoveLeft());
                gameButtonActionEntity.setLeftAnalogStickMoveRight(profile.profileInfo.gameButtonAction.getLeftAnalogStickMoveRight());
                gameButtonActionEntity.setLeftAnalogStickMoveUp(profile.profileInfo.gameButtonAction.getLeftAnalogStickMoveUp());
                gameButtonActionEntity.setLeftAnalogStickMoveDown(profile.profileInfo.gameButtonAction.getLeftAnalogStickMoveDown());
                gameButtonActionEntity.setM1(profile.profileInfo.gameButtonAction.getM1());
                gameButtonActionEntity.setM2(profile.profileInfo.gameButtonAction.getM2());
                gameButtonActionEntity.setM3(profile.profileInfo.gameButtonAction.getM3());
                gameButtonActionEntity.setM4(profile.profileInfo.gameButtonAction.getM4());
                gameButtonActionEntity.setStart(profile.profileInfo.gameButtonAction.getStart());
                gameButtonActionEntity.setSelect(profile.profileInfo.gameButtonAction.getSelect());
            }
            // Attached outside the null check, so the info entity always has an action entity.
            profileInfoEntity.setGameButtonActionEntity(gameButtonActionEntity);

            // Same pattern for priorities: the entity always exists and is filled only when the
            // model table is non-null.
            GameButtonPriorityEntity gameButtonPriorityEntity = new GameButtonPriorityEntity();
            if(profile.profileInfo.gameButtonPriority != null)
            {
                gameButtonPriorityEntity.setButtonA(profile.profileInfo.gameButtonPriority.getButtonA());
                gameButtonPriorityEntity.setButtonB(profile.profileInfo.gameButtonPriority.getButtonB());
                gameButtonPriorityEntity.setButtonX(profile.profileInfo.gameButtonPriority.getButtonX());
                gameButtonPriorityEntity.setButtonY(profile.profileInfo.gameButtonPriority.getButtonY());
                gameButtonPriorityEntity.setLongPressA(profile.profileInfo.gameButtonPriority.getLongPressA());
                gameButtonPriorityEntity.setLongPressB(profile.profileInfo.gameButtonPriority.getLongPressB());
                gameButtonPriorityEntity.setLongPressX(profile.profileInfo.gameButtonPriority.getLongPressX());
                gameButtonPriorityEntity.setLongPressY(profile.profileInfo.gameButtonPriority.getLongPressY());
                gameButtonPriorityEntity.setDpadUp(profile.profileInfo.gameButtonPriority.getDpadUp());
                gameButtonPriorityEntity.setDpadDown(profile.profileInfo.gameButtonPriority.getDpadDown());
                gameButtonPriorityEntity.setDpadLeft(profile.profileInfo.gameButtonPriority.getDpadLeft());
                gameButtonPriorityEntity.setDpadRight(profile.profileInfo.gameButtonPriority.getDpadRight());
                gameButtonPriorityEntity.setHyperShiftPlusA(profile.profileInfo.gameButtonPriority.getHyperShiftPlusA());
                gameButtonPriorityEntity.setHyperShiftPlusB(profile.profileInfo.gameButtonPriority.getHyperShiftPlusB());
                gameButtonPriorityEntity.setHyperShiftPlusX(profile.profileInfo.gameButtonPriority.getHyperShiftPlusX());
                gameButtonPriorityEntity.setHyperShiftPlusY(profile.profileInfo.gameButtonPriority.getHyperShiftPlusY());
                gameButtonPriorityEntity.setL1(profile.profileInfo.gameButtonPriority.getL1());
                gameButtonPriorityEntity.setR1(profile.profileInfo.gameButtonPriority.getR1());
                gameButtonPriorityEntity.setL2(profile.profileInfo.gameButtonPriority.getL2());
                gameButtonPriorityEntity.setR2(profile.profileInfo.gameButtonPriority.getR2());
                gameButtonPriorityEntity.setL3(profile.profileInfo.gameButtonPriority.getL3());
                gameButtonPriorityEntity.setR3(profile.profileInfo.gameButtonPriority.getR3());
                gameButtonPriorityEntity.setLeftAnalogStickMoveLeft(profile.profileInfo.gameButtonPriority.getLeftAnalogStickMoveLeft());
                gameButtonPriorityEntity.setLeftAnalogStickMoveRight(profile.profileInfo.gameButtonPriority.getLeftAnalogStickMoveRight());
                gameButtonPriorityEntity.setLeftAnalogStickMoveUp(profile.profileInfo.gameButtonPriority.getLeftAnalogStickMoveUp());
                gameButtonPriorityEntity.setLeftAnalogStickMoveDown(profile.profileInfo.gameButtonPriority.getLeftAnalogStickMoveDown());
                gameButtonPriorityEntity.setM1(profile.profileInfo.gameButtonPriority.getM1());
                gameButtonPriorityEntity.setM2(profile.profileInfo.gameButtonPriority.getM2());
                gameButtonPriorityEntity.setM3(profile.profileInfo.gameButtonPriority.getM3());
                gameButtonPriorityEntity.setM4(profile.profileInfo.gameButtonPriority.getM4());
                gameButtonPriorityEntity.setStart(profile.profileInfo.gameButtonPriority.getStart());
                gameButtonPriorityEntity.setSelect(profile.profileInfo.gameButtonPriority.getSelect());
            }

            // Attached outside the null check, so the info entity always has a priority entity.
            profileInfoEntity.setGameButtonPriorityEntity(gameButtonPriorityEntity);

            // Same pattern for functions: the entity always exists and is filled only when the
            // model table is non-null.
            GameButtonFuncEntity gameButtonFuncEntity = new GameButtonFuncEntity();
            if(profile.profileInfo.gameButtonFunc != null)
            {
                gameButtonFuncEntity.setButtonA(profile.profileInfo.gameButtonFunc.getButtonA());
                gameButtonFuncEntity.setButtonB(profile.profileInfo.gameButtonFunc.getButtonB());
                gameButtonFuncEntity.setButtonX(profile.profileInfo.gameButtonFunc.getButtonX());
                gameButtonFuncEntity.setButtonY(profile.profileInfo.gameButtonFunc.getButtonY());
                gameButtonFuncEntity.setLongPressA(profile.profileInfo.gameButtonFunc.getLongPressA());
                gameButtonFuncEntity.setLongPressB(profile.profileInfo.gameButtonFunc.getLongPressB());
                gameButtonFuncEntity.setLongPressX(profile.profileInfo.gameButtonFunc.getLongPressX());
                gameButtonFuncEntity.setLongPressY(profile.profileInfo.gameButtonFunc.getLongPressY());
                gameButtonFuncEntity.setDpadUp(profile.profileInfo.gameButtonFunc.getDpadUp());
                gameButtonFuncEntity.setDpadDown(profile.profileInfo.gameButtonFunc.getDpadDown());
                gameButtonFuncEntity.setDpadLeft(profile.profileInfo.gameButtonFunc.getDpadLeft());
                gameButtonFuncEntity.setDpadRight(profile.profileInfo.gameButtonFunc.getDpadRight());
                gameButtonFuncEntity.setHyperShiftPlusA(profile.profileInfo.gameButtonFunc.getHyperShiftPlusA());
                gameButtonFuncEntity.setHyperShiftPlusB(profile.profileInfo.gameButtonFunc.getHyperShiftPlusB());
                gameButtonFuncEntity.setHyperShiftPlusX(profile.profileInfo.gameButtonFunc.getHyperShiftPlusX());
                gameButtonFuncEntity.setHyperShiftPlusY(profile.profileInfo.gameButtonFunc.getHyperShiftPlusY());
                gameButtonFuncEntity.setL1(profile.profileInfo.gameButtonFunc.getL1());
                gameButtonFuncEntity.setR1(profile.profileInfo.gameButtonFunc.getR1());
                gameButtonFuncEntity.setL2(profile.profileInfo.gameButtonFunc.getL2());
                gameButtonFuncEntity.setR2(profile.profileInfo.gameButtonFunc.getR2());
                gameButtonFuncEntity.setL3(profile.profileInfo.gameButtonFunc.getL3());
                gameButtonFuncEntity.setR3(profile.profileInfo.gameButtonFunc.getR3());
                gameButtonFuncEntity.setLeftAnalogStickMoveLeft(profile.profileInfo.gameButtonFunc.getLeftAnalogStickMoveLeft());
                gameButtonFuncEntity.setLeftAnalogStickMoveRight(profile.profileInfo.gameButtonFunc.getLeftAnalogStickMoveRight());
                gameButtonFuncEntity.setLeftAnalogStickMoveUp(profile.profileInfo.gameButtonFunc.getLeftAnalogStickMoveUp());
                gameButtonFuncEntity.setLeftAnalogStickMoveDown(profile.profileInfo.gameButtonFunc.getLeftAnalogStickMoveDown());
                gameButtonFuncEntity.setM1(profile.profileInfo.gameButtonFunc.getM1());
                gameButtonFuncEntity.setM2(profile.profileInfo.gameButtonFunc.getM2());
                gameButtonFuncEntity.setM3(profile.profileInfo.gameButtonFunc.getM3());
                gameButtonFuncEntity.setM4(profile.profileInfo.gameButtonFunc.getM4());
                gameButtonFuncEntity.setStart(profile.profileInfo.gameButtonFunc.getStart());
                gameButtonFuncEntity.setSelect(profile.profileInfo.gameButtonFunc.getSelect());
            }
            // Attached outside the null check, so the info entity always has a function entity.
            profileInfoEntity.setGameButtonFuncEntity(gameButtonFuncEntity);

            // The game-mode clutch and stick sensitivities go into their own game fields, separate
            // from the general values set earlier.
            profileInfoEntity.setGameLeftClutchSensitivity(profile.profileInfo.gameLeftSensitivity);
            profileInfoEntity.setGameRightClutchSensitivity(profile.profileInfo.gameRightSensitivity);

            profileInfoEntity.setGameLeftStickSensitivity(profile.profileInfo.gameLeftStickSensitivity);
            profileInfoEntity.setGameRightStickSensitivity(profile.profileInfo.gameRightStickSensitivity);

            // The info entity is attached last, after every nested part is populated.
            profileEntity.setProfileInfoEntity(profileInfoEntity);
        }

        return profileEntity;
    }

    /**
     * Formats the low 24 bits of a colour int as six uppercase hex digits, with no leading '#'.
     * For example, 0xFF00FF00 becomes 0x0000FF00, Integer.toHexString gives "ff00", padding makes
     * "00ff00", and the result is "00FF00".
     */
    public String toHexString (int color) throws NullPointerException{
        // The left shift drops the top byte, and the unsigned right shift refills it with zeros.
        // The value is then in 0 to 0xFFFFFF, and toHexString never returns more than six digits.
        color = (color << 8) >>> 8;
        String hexString = Integer.toHexString(color);
        // toHexString omits leading zeros, so the front is padded back to exactly six characters.
        // Value 0 gives "0", which is padded to "000000".
        if (hexString.length() < 6) hexString = "000000".substring(0, 6-hexString.length())+hexString;
        // Uppercase keeps the output consistent whatever case toHexString produces.
        return hexString.toUpperCase();
    }

    /**
     * Parses a hex colour string into an int in 0 to 0xFFFFFF. For example, "#1A2B3C" becomes
     * "1A2B3C" and parses to 1715004. A null string throws NullPointerException from replace.
     */
    private int getColor(String colorString) {
        // Every '#' is removed, not just a leading one. Trimming happens afterwards, so
        // surrounding spaces do not count toward the length check.
        colorString = colorString.replace("#","").trim();

        // Exactly six characters pass straight through. Longer input keeps only its last six, so
        // "FF1A2B3C" becomes "1A2B3C" and the leading byte is dropped. Shorter input such as "FFF"
        // throws IllegalArgumentException; no short-form expansion is done.
        if(colorString.length() != 6)
            if (colorString.length() > 6)
                colorString = colorString.substring(colorString.length() - 6);
            else
                throw new IllegalArgumentException("Invalid color");

        // This parses in radix 16, so non-hex characters throw NumberFormatException. Six hex
        // digits always fit in an int without overflow.
        return Integer.parseInt(colorString, 16);
    }

    /**
     * This is the list form of the model-to-entity transform. It cannot also be called transform,
     * because it would have the same erasure as transform(Collection<ProfileEntity>) and would not
     * compile. Null elements are dropped, and a null collection throws.
     */
    public List<ProfileEntity> transform2(Collection<Profile> profiles) {
        final List<ProfileEntity> profileEntityList = new ArrayList<>();

        ProfileEntity profile;

        // Each element goes through the single-profile transform, so the same non-null
        // preconditions apply to every profile. One bad element throws for the whole list.
        for (Profile cloudProfile : profiles) {
            profile = this.transform(cloudProfile);

            // A null result comes only from a null element, so the output keeps the input order
            // minus those entries.
            if (profile != null) {
                profileEntityList.add(profile);
            }
        }

        return profileEntityList;
    }
}
