/*
 * Holds the header fields and payload of one RTP packet, copied from a builder.
 */
package unnamed;

import java.util.Locale;

public final class RtpPacket {

  public static final byte[] EMPTY_PAYLOAD = new byte[0];
  public final boolean marker;
  public final byte payloadType;
  public final byte[] payload;

  public final int sequenceNumber;
  public final long timestamp;

  public final int ssrc;

  public RtpPacket(RtpPacketBuilder builder) {
    marker = builder.marker;
    payloadType = builder.payloadType;
    sequenceNumber = builder.sequenceNumber;
    timestamp = builder.timestamp;
    ssrc = builder.ssrc;
    payload = builder.payload;
  }

  public static int roundUpSize(int size) {
    return Numbers.wrap(size + 1);
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (other == null || RtpPacket.class != other.getClass()) {
      return false;
    }
    RtpPacket rtpPacket = (RtpPacket) other;
    // The payload does not take part in equality, so packets with equal headers are equal whatever
    // bytes they carry.
    return payloadType == rtpPacket.payloadType
            && sequenceNumber == rtpPacket.sequenceNumber
            && marker == rtpPacket.marker
            && timestamp == rtpPacket.timestamp
            && ssrc == rtpPacket.ssrc;
  }

  @Override
  public final int hashCode() {
    // Starts from 17 * 31 = 527, then mixes in each field with multiplier 31. The payload is not
    // included, which keeps the hash consistent with equals.
    int result = payloadType + 527;
    int seq = sequenceNumber;
    boolean marker = this.marker;
    long ts = timestamp;
    // Folds the 64-bit timestamp into an int by XOR-ing its high and low halves.
    result = 31 * (31 * (31 * result + seq) + (marker ? 1 : 0)) + (int) (ts ^ (ts >>> 32));
    return (int) (31 * result + ssrc);
  }

  @Override
  public final String toString() {
    // Locale.US keeps the numbers free of locale formatting, and ssrc is printed in hexadecimal.
    return String.format(
            Locale.US,
            "RtpPacket(payloadType=%d, seq=%d, timestamp=%d, ssrc=%x, marker=%b)",
            new Object[] {payloadType, sequenceNumber, timestamp, ssrc, marker});
  }
}
