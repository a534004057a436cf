/*
 * Fields are public and unchecked; the payload starts as RtpPacket.EMPTY_PAYLOAD rather than null.
 */
package unnamed;

/**
 * Mutable header fields and payload that RtpPacket copies.
 */
public final class RtpPacketBuilder {
    public boolean marker;
    public byte payloadType;
    public int sequenceNumber;
    public long timestamp;
    public int ssrc;
    public byte[] payload = RtpPacket.EMPTY_PAYLOAD;
}
