/*
 * Serializable controller model built through createDevice, which copies each argument into a
 * public field. Identity rests on address alone, since equals and hashCode read nothing else. Two
 * records with the same address but different names, types or firmware are therefore equal. A
 * controller with a null address equals only itself.
 */
package com.daltanor.claire.core.model;

import java.io.Serializable;

public class Controller implements Serializable {
    public static final String CONTROLLER_T1 = "Raiju Mobile";
    public static final String CONTROLLER_T2 = "Claire T2";
    public int id;
    public String name;
    public String address;
    public String displayName;
    public ControllerType controllerType;
    public String serialNumber;
    public String firmwareVersion;
    public boolean isPairingMode;

    /**
     * The argument order differs from the field order: displayName comes before address, and
     * isPairingMode comes before serialNumber.
     */
    public static Controller createDevice(int id, String name, String displayName, String address, ControllerType controllerType, boolean isPairingMode, String serialNumber, String firmwareVersion) {
        Controller device = new Controller();
        device.id = id;
        device.name = name;
        device.displayName = displayName;
        device.address = address;
        device.controllerType = controllerType;
        device.serialNumber = serialNumber;
        device.firmwareVersion = firmwareVersion;
        device.isPairingMode = isPairingMode;
        return device;
    }

    @Override
    public String toString() {
        return "Controller{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", displayName='" + displayName + '\'' +
                ", controllerType=" + controllerType +
                ", serialNumber='" + serialNumber + '\'' +
                ", firmwareVersion='" + firmwareVersion + '\'' +
                ", isPairingMode='" + isPairingMode + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Controller that = (Controller) o;

        return address != null && address.equals(that.address);

    }

    @Override
    public int hashCode() {
        // A null address hashes to 0. This stays consistent with equals, because such a controller
        // only equals its own reference.
        return address != null ? address.hashCode() : 0;
    }
}
