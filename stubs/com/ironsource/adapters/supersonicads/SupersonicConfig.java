// Stand-in for the ironSource SDK class SupersonicConfig: holds one setting.
package com.ironsource.adapters.supersonicads;

/** Settings of the Supersonic adapter; a single instance. */
public class SupersonicConfig {
    private static final SupersonicConfig INSTANCE = new SupersonicConfig();
    private boolean clientSideCallbacks;

    private SupersonicConfig() {
    }

    public static SupersonicConfig getConfigObj() {
        return INSTANCE;
    }

    public void setClientSideCallbacks(boolean enabled) {
        // The setting is only stored; nothing here reads it.
        clientSideCallbacks = enabled;
    }
}
