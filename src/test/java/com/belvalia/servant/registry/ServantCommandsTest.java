package com.belvalia.servant.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.belvalia.servant.TestHost;
import com.belvalia.servant.entity.ServantEntity;

import org.junit.jupiter.api.Test;

class ServantCommandsTest {
    @Test
    void spawnMakesAnOwnedServantAtThePlayer() {
        TestHost host = new TestHost();
        var player = host.player("Steve", true);
        host.command(player, "servant spawn Bob Smith");
        var servants = host.level.getEntitiesOfClass(ServantEntity.class, player.getBoundingBox().inflate(2), s -> true);
        assertEquals(1, servants.size());
        assertEquals("Bob Smith", servants.get(0).getServantName());
        assertEquals(player.getUUID(), servants.get(0).getOwnerUuid());
    }
}
