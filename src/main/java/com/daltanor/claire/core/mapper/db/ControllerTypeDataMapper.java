/*
 * Converts controller-type records between the database entity and the core model, in both
 * directions. The single-item transforms return null for null input. The collection versions call
 * them on each element and drop any null results, so the output lists contain no nulls and may be
 * shorter than the input.
 */
package com.daltanor.claire.core.mapper.db;

import com.daltanor.claire.core.model.ControllerType;
import com.daltanor.database.entity.ControllerTypeEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The mapper has no fields, so one shared instance can serve every caller.
 */
@Singleton
public class ControllerTypeDataMapper {
    @Inject
    public ControllerTypeDataMapper() {
    }

    public ControllerType transform(ControllerTypeEntity controllerTypeEntity) {
        ControllerType controllerType = null;
        if (controllerTypeEntity != null) {
            // Copies the id, type, model, name, display name and memory-slot count, in the model
            // constructor's argument order.
            controllerType = new ControllerType(controllerTypeEntity.getId(), controllerTypeEntity.getType(),
                    controllerTypeEntity.getModel(), controllerTypeEntity.getName(),
                    controllerTypeEntity.getDisplayName(), controllerTypeEntity.getNumOfMemorySlots());
        }
        return controllerType;
    }

    /**
     * An empty collection gives an empty list, and a null collection throws when the loop iterates
     * it.
     */
    public List<ControllerType> transform(Collection<ControllerTypeEntity> controllerTypeEntityCollection) {
        List<ControllerType> controllerTypes = new ArrayList<>();
        ControllerType controllerType;
        for (ControllerTypeEntity controllerTypeEntity : controllerTypeEntityCollection) {
            controllerType = transform(controllerTypeEntity);
            // Null input elements map to null and are skipped, so the remaining items keep their
            // iteration order.
            if (controllerType != null) {
                controllerTypes.add(controllerType);
            }
        }
        return controllerTypes;
    }



    /**
     * Reads the model's public fields directly and copies all six into a new entity.
     */
    public ControllerTypeEntity transform(ControllerType controllerType) {
        ControllerTypeEntity controllerTypeEntity = null;
        if (controllerType != null) {
            controllerTypeEntity = new ControllerTypeEntity();
            controllerTypeEntity.setId(controllerType.id);
            controllerTypeEntity.setType(controllerType.type);
            controllerTypeEntity.setModel(controllerType.model);
            controllerTypeEntity.setName(controllerType.name);
            controllerTypeEntity.setDisplayName(controllerType.displayName);
            controllerTypeEntity.setNumOfMemorySlots(controllerType.numOfMemorySlots);
        }
        return controllerTypeEntity;
    }

    /**
     * This method cannot also be named transform, because transform(Collection) has the same
     * erasure as the overload above.
     */
    public List<ControllerTypeEntity> transform2(Collection<ControllerType> controllerTypeCollection) {
        List<ControllerTypeEntity> controllerTypeEntities = new ArrayList<>();
        ControllerTypeEntity controllerTypeEntity;
        for (ControllerType controllerType : controllerTypeCollection) {
            controllerTypeEntity = transform(controllerType);
            if (controllerTypeEntity != null) {
                controllerTypeEntities.add(controllerTypeEntity);
            }
        }
        return controllerTypeEntities;
    }

}
