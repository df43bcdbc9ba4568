/*
 * Converts between stored ControllerEntity rows and Controller models, in both directions, one
 * object or a whole collection at a time. The controller model is kept as its type name: reading
 * resolves the name back through ControllerTypeHelper, and writing stores controllerType.name. The
 * collection methods call the single-object overloads and drop null results, so null elements
 * vanish from the output list.
 */
package com.daltanor.claire.core.mapper.db;

import com.daltanor.claire.core.helper.ControllerTypeHelper;
import com.daltanor.claire.core.model.Controller;
import com.daltanor.claire.core.model.ControllerType;
import com.daltanor.database.entity.ControllerEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ControllerDataMapper {
    ControllerTypeHelper controllerTypeHelper;

    @Inject
    public ControllerDataMapper(ControllerTypeHelper controllerTypeHelper) {
        this.controllerTypeHelper = controllerTypeHelper;
    }

    public Controller transform(ControllerEntity controllerEntity) {
        Controller controller = null;
        if (controllerEntity != null) {
            ControllerType contollerType = controllerTypeHelper.getContollerTypeByName(controllerEntity.getControllerModel());
            // Pairing mode has no column in the entity, so every controller read from storage
            // starts with isPairingMode false.
            controller = Controller.createDevice(controllerEntity.getId(), controllerEntity.getBluetoothName(),
                    controllerEntity.getDisplayName(), controllerEntity.getAddress(), contollerType, false
                    , controllerEntity.getSerialNumber(), controllerEntity.getFirmwareVersion());
        }
        return controller;
    }

    /**
     * Gives an empty list for an empty collection. A null collection throws as soon as the loop
     * starts.
     */
    public List<Controller> transform(Collection<ControllerEntity> controllerEntityCollection) {
        List<Controller> controllers = new ArrayList<>();
        Controller controller;
        for (ControllerEntity controllerEntity : controllerEntityCollection) {
            controller = transform(controllerEntity);
            if (controller != null) {
                controllers.add(controller);
            }
        }

        return controllers;
    }

    /**
     * Null input gives null output. isPairingMode is not copied, so a round trip through the
     * entity resets it to false.
     */
    public ControllerEntity transform(Controller controller) {
        ControllerEntity controllerEntity = null;
        if (controller != null) {
            controllerEntity = new ControllerEntity();
            controllerEntity.setId(controller.id);
            controllerEntity.setBluetoothName(controller.name);
            controllerEntity.setDisplayName(controller.displayName);
            // Reads controllerType.name, so a controller whose controllerType is null throws a
            // NullPointerException here.
            controllerEntity.setControllerModel(controller.controllerType.name);
            controllerEntity.setAddress(controller.address);
            controllerEntity.setSerialNumber(controller.serialNumber);
            controllerEntity.setFirmwareVersion(controller.firmwareVersion);
        }
        return controllerEntity;
    }

    /**
     * A second transform(Collection) overload would erase to the same signature as the
     * entity-collection version above, which Java rejects.
     */
    public List<ControllerEntity> transform2(Collection<Controller> controllerCollection) {
        List<ControllerEntity> controllerEntities = new ArrayList<>();
        ControllerEntity controllerEntity;
        for (Controller controller : controllerCollection) {
            controllerEntity = transform(controller);
            if (controllerEntity != null) {
                controllerEntities.add(controllerEntity);
            }
        }

        return controllerEntities;
    }
}
