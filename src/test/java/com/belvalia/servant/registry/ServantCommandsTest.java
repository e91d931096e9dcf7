/*
 * Tests for the servant command, which spawns, orders or renames the owner's servants, run through
 * TestHost. Each test builds its own host, runs commands as players, and then checks the servants
 * in the level along with the last chat message. The cases cover spawning, refused callers,
 * picking the nearest owned servant in range, an assistant keeping its order, and how names are
 * trimmed.
 */
package com.belvalia.servant.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.belvalia.servant.TestHost;
import com.belvalia.servant.entity.ServantEntity;
import com.belvalia.servant.entity.ServantOrder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class ServantCommandsTest {
    @Test
    void spawnMakesAnOwnedServantAtThePlayer() {
        TestHost host = new TestHost();
        var player = host.player("Steve", true);
        player.setPos(3.5, 0, -2.5);
        // The rest of the command line is the name, so "Bob Smith" keeps its space. The servant
        // appears exactly at the player's position.
        host.command(player, "servant spawn Bob Smith");
        var servants = host.level.getEntitiesOfClass(ServantEntity.class, player.getBoundingBox().inflate(40), s -> true);
        assertEquals(1, servants.size());
        assertEquals("Bob Smith", servants.get(0).getServantName());
        assertEquals(player.getUUID(), servants.get(0).getOwnerUuid());
        assertEquals(player.position(), servants.get(0).position());
        assertEquals("Spawned Servant 'Bob Smith'.", TestHost.lastMessage(player));

        var guest = host.player("Alex", false);
        // Alex, created with the flag false, cannot run spawn and gets the argument error instead.
        host.command(guest, "servant spawn Eve");
        assertEquals("Incorrect argument for command", guest.receivedMessages().get(0).getString());
        List<Component> console = new ArrayList<>();
        // A console source has permission level 4 but no entity, so spawn is refused for lack of a
        // player.
        host.server.getCommands().performPrefixedCommand(new CommandSourceStack(console::add, Vec3.ZERO, new Vec2(0, 0),
                host.level, 4, "Server", Component.literal("Server"), host.server, null), "servant spawn Ghost");
        assertEquals("A player is required to run this command here", console.get(0).getString());
        // Neither refused spawn added a servant.
        assertEquals(1, host.level.getEntitiesOfClass(ServantEntity.class, player.getBoundingBox().inflate(40), s -> true).size());
    }

    @Test
    void ordersGoToTheNearestOwnedServantInTheBox() {
        TestHost host = new TestHost();
        var owner = host.player("Steve", false);
        var other = host.player("Alex", false);
        ServantEntity theirs = host.servant(other, "Theirs");
        ServantEntity outside = host.servant(owner, "Outside");
        outside.setPos(40, 0, 0);
        // Only other players' servants and one at x = 40 exist here, so no servant qualifies.
        // Corner at (30,0,30) is found next, so the search box reaches it but not x = 40.
        host.command(owner, "servant stay");
        assertEquals("No owned Servant found nearby.", TestHost.lastMessage(owner));

        ServantEntity corner = host.servant(owner, "Corner");
        corner.setPos(30, 0, 30);
        host.command(owner, "servant stay");
        assertEquals("Servant 'Corner' order set to STAY.", TestHost.lastMessage(owner));
        ServantEntity near = host.servant(owner, "Near");
        near.setPos(4, 0, 0);
        // Near at x = 4 is closer than Corner, so guard and follow go to Near and leave Corner on
        // STAY.
        host.command(owner, "servant guard");
        assertEquals(ServantOrder.GUARD, near.getCurrentOrder());
        host.command(owner, "servant follow");
        assertEquals(ServantOrder.FOLLOW, near.getCurrentOrder());
        assertEquals(ServantOrder.STAY, corner.getCurrentOrder());
        assertEquals(ServantOrder.FOLLOW, theirs.getCurrentOrder());
        assertEquals(ServantOrder.FOLLOW, outside.getCurrentOrder());
    }

    @Test
    void anAssistantKeepsItsOrder() {
        TestHost host = new TestHost();
        var owner = host.player("Steve", false);
        ServantEntity assistant = host.servant(owner, "Bob");
        assistant.setCurrentOrder(ServantOrder.ASSISTANT);
        host.command(owner, "servant stay");
        // The command is refused for the assistant, and its ASSISTANT order stays.
        assertEquals(ServantOrder.ASSISTANT, assistant.getCurrentOrder());
        assertEquals("An assistant's order cannot be changed.", TestHost.lastMessage(owner));
    }

    @Test
    void renameNamesTheNearestOwnedServant() {
        TestHost host = new TestHost();
        var owner = host.player("Steve", false);
        ServantEntity servant = host.servant(owner, "Bob");
        host.command(owner, "servant rename Alice Smith");
        assertEquals("Alice Smith", servant.getServantName());
        assertEquals("Renamed Servant to 'Alice Smith'.", TestHost.lastMessage(owner));
        host.command(owner, "servant rename " + "x".repeat(40));
        // A 40-character name is cut to its first 32 characters.
        assertEquals("x".repeat(32), servant.getServantName());
        // A name made only of spaces gives the default name "Servant".
        host.command(owner, "servant rename   ");
        assertEquals("Servant", servant.getServantName());
    }
}
