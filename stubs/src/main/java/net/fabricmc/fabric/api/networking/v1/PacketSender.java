// Stand-in for Fabric API's PacketSender: the sender handed to connection callbacks (the mod never uses it).
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
