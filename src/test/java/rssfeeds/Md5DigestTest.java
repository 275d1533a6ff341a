package rssfeeds;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Md5DigestTest
{
    private static final String DIGITS =
        "12345678901234567890123456789012345678901234567890123456789012345678901234567890";

    private static String md5(String message)
    {
        Md5Digest digest = new Md5Digest();
        digest.update(message);
        return digest.digestHex();
    }

    @Test
    public void digestsOfTheRfc1321TestSuite()
    {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", md5(""));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", md5("a"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", md5("abc"));
        assertEquals("f96b697d7cb7938d525a2f31aaf161d0", md5("message digest"));
        assertEquals("c3fcd3d76192e4007dfb496cca67e13b", md5("abcdefghijklmnopqrstuvwxyz"));
        assertEquals("d174ab98d277d9f5a5611c2c9f419d9f",
            md5("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"));
        assertEquals("57edf4a22be3c955ac49da2e2107b67a", md5(DIGITS));
    }

    @Test
    public void aLongMessageInSeveralUpdatesOfBytes()
    {
        Md5Digest digest = new Md5Digest();
        byte[] bytes = DIGITS.getBytes();

        digest.update(new byte[] { bytes[0], bytes[1], bytes[2] }, 3);
        byte[] middle = new byte[70];
        System.arraycopy(bytes, 3, middle, 0, 70);
        digest.update(middle, 70);
        digest.update(DIGITS.substring(73));
        assertEquals("57edf4a22be3c955ac49da2e2107b67a", Md5Digest.toHex(digest.digestBytes()));
    }

    @Test
    public void aDigestBetweenUpdatesLetsMoreBeAddedAndResetStartsAgain()
    {
        Md5Digest digest = new Md5Digest();

        digest.update("abc");
        assertEquals("900150983cd24fb0d6963f7d28e17f72", digest.digestHex());
        digest.update("defghijklmnopqrstuvwxyz");
        assertEquals("c3fcd3d76192e4007dfb496cca67e13b", digest.digestHex());
        digest.reset();
        digest.update("message digest");
        assertEquals("f96b697d7cb7938d525a2f31aaf161d0", digest.digestHex());
    }
}
