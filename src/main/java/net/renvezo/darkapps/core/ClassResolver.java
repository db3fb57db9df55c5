/*
 * Applies one reviewed profile of the catalog to a DexKitBridge. The profile's "bindings" map
 * binding keys to names. A profile whose APK hash was verified is taken as it is; otherwise a class
 * binding ("C:" key) keeps its name only when the APK defines that class, and is null else.
 */
package net.renvezo.darkapps.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.luckypray.dexkit.DexKitBridge;

public final class ClassResolver implements ObjectFunction {
    public JSONObject profile;
    public boolean verified;

    @Override
    public Object apply(Object o) {
        DexKitBridge bridge = (DexKitBridge) o;
        Map<String, String> resolved = new LinkedHashMap<>();
        try {
            JSONObject bindings = profile.getJSONObject("bindings");
            for (Iterator<String> keys = bindings.keys(); keys.hasNext(); ) {
                String key = keys.next();
                String name = bindings.getString(key);
                boolean present = verified || !key.startsWith("C:") || bridge.getClassData(name) != null;
                resolved.put(key, present ? name : null);
            }
        } catch (JSONException e) {
            throw new IllegalStateException("Malformed profile", e);
        }
        return resolved;
    }
}
