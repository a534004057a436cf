/*
 * Pins small value types and adapters. These are RtpPacket equality, hashing and text, and
 * SortedMapView as a live view over a TreeMap that writes through to it. They also cover the
 * static setters in ContentInfoBuilders, ServiceResolveListener forwarding NSD callbacks to two
 * lambdas, and AuthResult's value semantics. Each test builds its own inputs, so no state passes
 * between tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.net.Uri;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Bundle;
import android.view.ContentInfo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValuesTest {

    /**
     * The header fields are fixed and only the payload is chosen by the caller, so two packets
     * differ in payload alone.
     */
    private static RtpPacket packet(byte[] payload) {
        RtpPacketBuilder b = new RtpPacketBuilder();
        b.marker = true;
        b.payloadType = 96;
        b.sequenceNumber = 7;
        b.timestamp = 1000;
        b.ssrc = 0xab;
        b.payload = payload;
        return new RtpPacket(b);
    }

    @Test
    public void rtpPacketComparesHeaderOnly() {
        RtpPacket a = packet(new byte[] {1});
        RtpPacket b = packet(new byte[] {2, 3});
        // The payloads differ (one byte against two), yet the packets are equal with equal hashes,
        // because equality uses header fields only.
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, new RtpPacket(new RtpPacketBuilder()));
        // The ssrc 0xab is printed in hex without a prefix, as ab.
        assertEquals("RtpPacket(payloadType=96, seq=7, timestamp=1000, ssrc=ab, marker=true)", a.toString());
        assertEquals(0, RtpPacket.roundUpSize(65535));
    }

    @Test
    public void sortedMapViewWritesThrough() {
        Comparator<Integer> order = Collections.reverseOrder();
        // With reverse order, iteration runs 5, 4, 3, 2, 1, so first is the largest key.
        TreeMap<Integer, String> map = new TreeMap<>(order);
        for (int i = 1; i <= 5; i++) {
            map.put(i, "v" + i);
        }
        SortedMapView view = new SortedMapView(null, map);
        assertEquals(5, view.first());
        assertEquals(1, view.last());
        assertSame(order, view.comparator());
        // Ranges follow the view's order: headSet(4) holds the keys before 4, which is just 5, and
        // subSet(4, 2) includes 4 and excludes 2, giving 4 and 3.
        assertEquals(Arrays.asList(5), new ArrayList<>(view.headSet(4)));
        assertEquals(Arrays.asList(4, 3), new ArrayList<>(view.subSet(4, 2)));
        // Removing through the subviews changes the backing map: 1 goes through the tail view,
        // which starts at 2 and includes everything after it, and 3 goes through the range view.
        assertTrue(view.tailSet(2).remove(1));
        assertTrue(view.subSet(4, 2).remove(3));
        assertFalse(view.headSet(4).contains(4));
        // The map itself keeps 5, 4, 2 afterwards, and the view's size follows it.
        assertEquals(Arrays.asList(5, 4, 2), new ArrayList<>(map.keySet()));
        assertEquals(3, view.size());
    }

    @Test
    public void contentInfoBuildersSetFields() {
        ClipData clip = ClipData.newPlainText("label", "text");
        Uri link = Uri.parse("https://example.com/a");
        Bundle extras = new Bundle();
        extras.putString("k", "v");
        ContentInfo.Builder builder =
                ContentInfoBuilders.createContentInfoBuilder(clip, ContentInfo.SOURCE_CLIPBOARD);
        ContentInfoBuilders.setFlags(builder, ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT);
        ContentInfoBuilders.setLinkUri(builder, link);
        ContentInfoBuilders.setExtras(builder, extras);
        ContentInfo info = builder.build();
        // The clip comes back as the same object that was passed in.
        assertSame(clip, info.getClip());
        assertEquals(ContentInfo.SOURCE_CLIPBOARD, info.getSource());
        assertEquals(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT, info.getFlags());
        assertEquals(link, info.getLinkUri());
        assertEquals("v", info.getExtras().getString("k"));
    }

    @Test
    public void serviceResolveListenerReachesBothListeners() {
        List<Object> got = new ArrayList<>();
        // The first lambda receives failures with their info and error code, and the second
        // receives resolved services.
        ServiceResolveListener listener = new ServiceResolveListener(3,
                (info, code) -> got.addAll(Arrays.asList("failed", info, code)),
                info -> got.addAll(Arrays.asList("resolved", info)));
        NsdServiceInfo service = new NsdServiceInfo();
        listener.onServiceResolved(service);
        listener.onResolveFailed(service, NsdManager.FAILURE_ALREADY_ACTIVE);
        // Each callback reaches only its own lambda, in call order.
        assertEquals(Arrays.asList("resolved", service, "failed", service,
                NsdManager.FAILURE_ALREADY_ACTIVE), got);
    }

    @Test
    public void authResultEqualityHashAndText() {
        AuthResult a = new AuthResult(AuthCode.FAILURE, "bad");
        assertEquals(a, new AuthResult(AuthCode.FAILURE, "bad"));
        assertEquals(a.hashCode(), new AuthResult(AuthCode.FAILURE, "bad").hashCode());
        // Null messages compare equal when the codes match.
        assertEquals(new AuthResult(AuthCode.SUCCESS, null), new AuthResult(AuthCode.SUCCESS, null));
        assertNotEquals(a, new AuthResult(AuthCode.ERROR, "bad"));
        // A message compared against null differs, and equals with null returns false rather than
        // throwing.
        assertNotEquals(a, new AuthResult(AuthCode.FAILURE, null));
        assertNotEquals(a, null);
        // toString names the enum constant and prints the message as given.
        assertEquals("AuthResult(code=FAILURE, errorMessage=bad)", a.toString());
    }
}
