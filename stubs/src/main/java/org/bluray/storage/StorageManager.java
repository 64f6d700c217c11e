/* Stand-in for the Blu-ray player's platform (BD-J): the player's local storage areas. */
package org.bluray.storage;

public class StorageManager {
    private static final StorageManager INSTANCE = new StorageManager();

    protected StorageManager() {
    }

    public static StorageManager getInstance() {
        return INSTANCE;
    }

    public PersistentDataAreaInfo getPersistentDataAreaInfo() {
        return new PersistentDataAreaInfo();
    }

    public BindingunitDataAreaInfo getBindingunitDataAreaInfo() {
        return new BindingunitDataAreaInfo();
    }
}
