/*
 * STAND-IN, not part of the app: the device-registration record type of Microsoft's identity libraries, which the
 * MSAL build served here names (DeviceRegistrationClientApplication) but doesn't ship. Only the type is needed: the
 * app's Moshi adapter factory (ParameterizedListFactory) tells its implementations apart by subtype.
 */
package com.microsoft.identity.deviceregistration.java.api;

public interface IDeviceRegistrationRecord {
}
