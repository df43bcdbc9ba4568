/*
 * Holds a fixed catalogue of two controller types and turns lookups into ControllerType models
 * through ControllerTypeDataMapper. getEntities builds fresh entity objects on every call. The
 * by-name and by-display-name lookups scan that list case-insensitively and pass the first match,
 * or null, to the mapper.
 */
package com.daltanor.claire.core.helper;

import android.text.TextUtils;

import com.daltanor.claire.core.mapper.db.ControllerTypeDataMapper;
import com.daltanor.claire.core.model.ControllerType;
import com.daltanor.database.entity.ControllerTypeEntity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ControllerTypeHelper {
    ControllerTypeDataMapper controllerTypeDataMapper;

    @Inject
    public ControllerTypeHelper(ControllerTypeDataMapper controllerTypeDataMapper) {
        this.controllerTypeDataMapper = controllerTypeDataMapper;
    }

    public List<ControllerType> get() {
        // Maps all catalogue entries. The list is rebuilt on each call, so no state carries over
        // between calls.
        return this.controllerTypeDataMapper.transform(getEntities());
    }

    public ControllerType getContollerTypeByName(String name) {
        // When no entity matches, null is what reaches the mapper.
        return this.controllerTypeDataMapper.transform(getContollerTypeEntityByName(name));
    }

    public ControllerType getContollerTypeByDisplayName(String name) {
        return this.controllerTypeDataMapper.transform(getContollerTypeEntityByDisplayName(name));
    }

    /**
     * A new list and new entities are returned on each call, so a caller that changes them does
     * not affect later lookups.
     */
    public List<ControllerTypeEntity> getEntities() {
        ControllerTypeEntity raijuMobile = new ControllerTypeEntity();
        raijuMobile.setName("CONTROLLER_T1");
        raijuMobile.setDisplayName("Raiju Mobile");
        raijuMobile.setNumOfMemorySlots(1);
        raijuMobile.setChromaSupported(true);

        ControllerTypeEntity claireT2 = new ControllerTypeEntity();
        claireT2.setName("CONTROLLER_T2");
        claireT2.setDisplayName("Claire T2");
        claireT2.setNumOfMemorySlots(1);
        claireT2.setChromaSupported(false);

        List<ControllerTypeEntity> entities = new ArrayList<>(2);
        entities.add(raijuMobile);
        entities.add(claireT2);
        return entities;
    }

    public ControllerTypeEntity getContollerTypeEntityByName(String name) {
        ControllerTypeEntity entity = null;
        // A null or empty name skips the scan and leaves the result null.
        if (!TextUtils.isEmpty(name)) {
            List<ControllerTypeEntity> entities = getEntities();
            for (ControllerTypeEntity e : entities) {
                // The match ignores case, so "controller_t1" finds the first entry. The break
                // keeps the first match.
                if (e.getName().equalsIgnoreCase(name)) {
                    entity = e;
                    break;
                }
            }
        }
        return entity;
    }

    public ControllerTypeEntity getContollerTypeEntityByDisplayName(String name) {
        ControllerTypeEntity entity = null;
        if (!TextUtils.isEmpty(name)) {
            List<ControllerTypeEntity> entities = getEntities();
            for (ControllerTypeEntity e : entities) {
                // This compares the display name, again ignoring case, so "claire t2" finds the
                // second entry.
                if (e.getDisplayName().equalsIgnoreCase(name)) {
                    entity = e;
                    break;
                }
            }
        }
        return entity;
    }
}
