package unnamed;

import android.os.Bundle;

import org.json.JSONObject;

public final class RegistrationResponse extends ResponseBase {
    /**
     * <p>The raw JSON text of the registration response.</p>
     */
    public final String registrationResponseJson;

    /**
     * @param registrationResponseJson the raw JSON text of the registration response.
     * @param b Unused.
     */
    public RegistrationResponse(final String registrationResponseJson, final Bundle b) {
        this.registrationResponseJson = registrationResponseJson;
        // Parsing only validates and the object is discarded. Empty text skips parsing and falls
        // through to the error.
        if (registrationResponseJson.length() != 0) {
            try {
                new JSONObject(registrationResponseJson);
                return;
            } catch (Exception error) {
                // not valid JSON, reported below
            }
        }
        // If logging returns, throw null raises a NullPointerException, so bad input never yields
        // an instance.
        Log2.error("registrationResponseJson must not be empty, and must"
                + " be a valid JSON");
        // not reached when error() throws
        throw null;
    }
}
