/*
 * Sends one datagram from a fresh socket on an ephemeral port and closes the socket in finally.
 * Lookup and send errors propagate to the caller.
 */
package cn.lantaria.util;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/** 发送一个 UDP 包，不等回复。 */
public class UdpClientSocket {
	public void send(String host, int port, byte[] data) throws Exception {
		DatagramSocket socket = new DatagramSocket();
		try {
			socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(host), port));
		} finally {
			socket.close();
		}
	}
}
