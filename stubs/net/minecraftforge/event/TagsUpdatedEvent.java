// Stand-in for Forge: fired on the Forge bus after tag members were bound.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

public class TagsUpdatedEvent extends Event {
}
