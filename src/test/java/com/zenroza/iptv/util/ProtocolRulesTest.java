/*
 * Pins the parsing and framing rules in isolation: SaxXmlParser's category and channel parsing,
 * PacketBuilder's header layout and payload text, KeyGenerator's key length and AesHelper's hex
 * output. Each test builds its input inline, so a change to any rule shows up here before it
 * reaches the network jobs.
 */
package com.zenroza.iptv.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenroza.iptv.bean.ChannelInfo;
import com.zenroza.iptv.bean.StreamInfo;
import com.zenroza.iptv.bean.VodItem;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parsing and framing rules that every network job rests on. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolRulesTest {

    @Test
    public void epgXmlGivesTheCategoriesThatHaveAUrl() {
        String xml = "<root><category name=\"live\">"
                + "<category id=\"7\" name=\"News\"><icon>n.png</icon><img>n.jpg</img><url>live1</url></category>"
                + "<category id=\"8\" name=\"NoUrl\"><icon>x</icon></category></category>"
                + "<category name=\"vod\"><category id=\"9\" name=\"Films\"><icon>f.png</icon><img>f.jpg</img><url>vod1</url></category></category></root>";
        // With live set, only the live branch is read and the category without a url is dropped,
        // leaving one of the two.
        List live = SaxXmlParser.parseCategories(xml, true, "http://h:1/Tarast");
        assertEquals(1, live.size());
        ChannelInfo news = (ChannelInfo) live.get(0);
        assertEquals("News", news.getTitle());
        // The image address is the base string followed directly by img, with no separator added.
        assertEquals("http://h:1/Tarastn.jpg", news.getDescription());
        assertEquals("live1", news.getRemark());
        // For vod the base argument is not used; the image is placed under a fixed media address.
        ChannelInfo films = (ChannelInfo) SaxXmlParser.parseCategories(xml, false, "ignored").get(0);
        assertEquals("http://media.example:8090/res/f.jpg", films.getDescription());
    }

    @Test
    public void channelXmlKeepsLinksServerTypeAndCodec() {
        String xml = "<root columnid=\"3\" name=\"Sports\">"
                + "<file><id>11</id><name>One</name><Img>1.png</Img><isH265>1</isH265><Server>s1</Server>"
                + "<links><link><vodid>101</vodid><servertype>0</servertype><filmid>f101</filmid><httpurl>h</httpurl><format>ts</format><type>2</type></link></links></file>"
                + "<file><id>12</id><name>Two</name><Img>2.png</Img><isH265>0</isH265><Server>s2</Server>"
                + "<links><link><vodid>102</vodid><servertype>1</servertype><filmid>f</filmid><httpurl>http://x/a.m3u8</httpurl><format>hls</format><type>1</type></link></links></file>"
                + "<file><id>13</id><name>Empty</name><links/></file></root>";
        // Three files come in, but the one with an empty links element is dropped, leaving two.
        List list = SaxXmlParser.parseVodColumn(xml, false, "http://b/");
        assertEquals(2, list.size());
        VodItem one = (VodItem) list.get(0);
        VodItem two = (VodItem) list.get(1);
        StreamInfo p2p = one.getEpisodes().get(0);
        // Each file maps onto VodItem fields: base plus Img goes into actors, isH265 into status,
        // and the root's name into poster. Each link gets servertype as bitrate, columnid as group
        // and Server as referer.
        assertEquals("http://b/1.png", one.getActors());
        assertEquals("1", one.getStatus());
        assertEquals("Sports", one.getPoster());
        // The episode's address depends on servertype: 0 takes filmid and 1 takes httpurl.
        assertEquals("f101", p2p.getEpg());
        assertEquals(0, p2p.getBitrate());
        assertEquals("3", p2p.getGroup());
        assertEquals("s1", p2p.getReferer());
        assertEquals("http://x/a.m3u8", two.getEpisodes().get(0).getEpg());
        assertEquals(1, two.getEpisodes().get(0).getBitrate());
        // Malformed XML yields null, not an empty list.
        assertNull(SaxXmlParser.parseVodColumn("<broken", false, ""));
    }

    @Test
    public void packetsRoundTripThroughTheFraming() throws Exception {
        byte[] serial = "SER123".getBytes(StandardCharsets.UTF_8);
        byte[] packet = new byte[3 + serial.length];
        // The header is code, flags and sequence in the first three bytes, with the serial number
        // after them. A code of 225 must read back as 225, not as the signed byte -31.
        packet[0] = (byte) 225;
        packet[1] = 2;
        packet[2] = 5;
        System.arraycopy(serial, 0, packet, 3, serial.length);
        PacketInfo info = PacketBuilder.parseHeader(packet);
        assertEquals(225, info.code);
        assertEquals(2, info.flags);
        assertEquals(5, info.sequence);
        assertEquals("SER123", info.serialNumber);

        byte[] refusal = {(byte) 0xF3, 0, 0, 'e', '|', '2'};
        // getActiveData returns the text that follows the three header bytes.
        assertEquals("e|2", PacketBuilder.getActiveData(refusal));
        byte[] login = PacketBuilder.buildLoginPacket(243, "CODE", "MAC").array();
        assertEquals((byte) 243, login[0]);
        // The login payload is the code and the MAC joined by a bar.
        assertEquals("CODE|MAC", PacketBuilder.getPayloadText(login));
    }

    @Test
    public void generatedKeysHaveNoBytesDerivedFromOthers() {
        byte[] key = KeyGenerator.generateRandomKey();
        assertEquals(8, key.length);
        // The check fails only if bytes 4 to 7 are bytes 0 to 3 each XORed with a fixed letter. A
        // random key matches that by chance with probability 1 in 2^32.
        assertFalse(key[4] == (byte) (key[0] ^ 'y') && key[5] == (byte) (key[1] ^ 's')
                && key[6] == (byte) (key[2] ^ 't') && key[7] == (byte) (key[3] ^ 'r'));
    }

    @Test
    public void aesEncryptsToHexAndDecryptRefuses() throws Exception {
        String hex = AesHelper.encrypt("YOUR_AES_KEY", "hello");
        // The output must be exactly 32 upper-case hex digits, that is 16 bytes.
        assertTrue(hex.matches("[0-9A-F]{32}"));
        try {
            // Any exception passes; the test fails only if decrypt returns normally.
            AesHelper.decrypt("YOUR_AES_KEY", hex);
            fail("decrypt must decode nothing");
        } catch (Exception expected) {
        }
    }
}
