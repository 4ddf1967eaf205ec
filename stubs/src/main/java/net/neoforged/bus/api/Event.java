// Stand-in for NeoForge's bus Event: the base type of everything posted on an event bus.
package net.neoforged.bus.api;

public abstract class Event {
}
