/*
 * Lazily created process-wide holder for a map of CloudBgCategory objects keyed by integer;
 * getInstance creates it on its first call.
 */
package app.registry;

import app.model.CloudBgCategory;

import java.util.HashMap;

public class EntityRegistry {

    public static EntityRegistry instance;

    public static EntityRegistry getInstance() {
        if (instance == null) {
            instance = new EntityRegistry();
        }
        return instance;
    }

    public HashMap<Integer, CloudBgCategory> entities = new HashMap<>();

}
