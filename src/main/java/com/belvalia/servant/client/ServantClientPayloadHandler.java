/*
 * Turns received server payloads into open GUI screens by passing the client singleton and the
 * payload to each screen's openOrUpdate. The management and workbench payloads each have their own
 * entry point.
 */
package com.belvalia.servant.client;

import com.belvalia.servant.client.gui.ServantManagementScreen;
import com.belvalia.servant.client.gui.ServantWorkbenchScreen;
import com.belvalia.servant.network.ServantScreenPayload;
import com.belvalia.servant.network.WorkbenchScreenPayload;

import net.minecraft.client.Minecraft;

public final class ServantClientPayloadHandler {
    private ServantClientPayloadHandler() {
    }

    public static void openServantManagementScreen(final ServantScreenPayload payload) {
        // openOrUpdate gets the payload as is; whether an already open screen is reused or
        // replaced is decided in ServantManagementScreen.
        ServantManagementScreen.openOrUpdate(Minecraft.getInstance(), payload);
    }

    public static void openServantWorkbenchScreen(final WorkbenchScreenPayload payload) {
        ServantWorkbenchScreen.openOrUpdate(Minecraft.getInstance(), payload);
    }
}
