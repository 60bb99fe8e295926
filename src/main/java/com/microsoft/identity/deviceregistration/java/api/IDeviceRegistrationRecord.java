package com.microsoft.identity.deviceregistration.java.api;

/**
 * A device registration, as DeviceRegistrationClientApplication returns and takes it; the
 * library that defines it is not in the build, so its implementations are told apart by subtype.
 */
public interface IDeviceRegistrationRecord {
}
