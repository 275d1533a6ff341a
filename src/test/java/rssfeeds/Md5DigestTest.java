/*
 * Checks Md5Digest against the MD5 test suite of RFC 1321 and against the JDK's MessageDigest:
 * messages fed in pieces that cross the 64-byte block, a block taken at an offset, and a message
 * long enough for the bit count to pass 2^31. It also checks that reading a digest does not end
 * the message, since later updates go on from it, and that reset starts an empty message.
 */
package rssfeeds;

import static org.junit.Assert.assertEquals;

import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.Test;

public class Md5DigestTest
{
    /**
     * 80 digits, longer than one 64-byte block.
     */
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
    public void aLongMessageInSeveralUpdatesOfBytes() throws Exception
    {
        Md5Digest digest = new Md5Digest();
        byte[] bytes = DIGITS.getBytes();

        // 3 + 70 + 7 make the 80 bytes; after the first two updates 73 bytes are in, one full
        // block and 9 bytes left in the buffer.
        digest.update(new byte[] { bytes[0], bytes[1], bytes[2] }, 3);
        byte[] middle = new byte[70];
        System.arraycopy(bytes, 3, middle, 0, 70);
        digest.update(middle, 70);
        digest.update(DIGITS.substring(73));
        assertEquals("57edf4a22be3c955ac49da2e2107b67a", Md5Digest.toHex(digest.digestBytes()));

        // a block at an offset, and a length that runs past the array's end
        byte[] message = new byte[205];
        for (int i = 0; i < message.length; i++)
            message[i] = (byte)(i * 7 + 3);
        String jdk = Md5Digest.toHex(MessageDigest.getInstance("MD5").digest(Arrays.copyOfRange(message, 5, 205)));
        digest.reset();
        // Offset 5 and length 200 cover bytes 5 to 204, the same bytes as the JDK reference.
        digest.update(digest.state, message, 5, 200);
        assertEquals(jdk, digest.digestHex());
        digest.reset();
        // Length 205 from offset 5 runs past the end, yet the same digest is expected, so only the
        // bytes up to the array's end count.
        digest.update(digest.state, message, 5, 205);
        assertEquals(jdk, digest.digestHex());

        // 256 MiB is 2^31 bits, where the low word of the bit count turns negative as a signed int
        byte[] mebibyte = new byte[1 << 20];
        MessageDigest reference = MessageDigest.getInstance("MD5");
        digest.reset();
        // Both digests get the same 256 updates of 1 MiB, 2^28 bytes in all.
        for (int i = 0; i < 256; i++)
        {
            digest.update(mebibyte, mebibyte.length);
            reference.update(mebibyte);
        }
        assertEquals(Md5Digest.toHex(reference.digest()), digest.digestHex());
    }

    @Test
    public void aDigestBetweenUpdatesLetsMoreBeAddedAndResetStartsAgain()
    {
        Md5Digest digest = new Md5Digest();

        digest.update("abc");
        // Reading the digest of "abc" leaves the message open: adding the rest gives the
        // alphabet's digest.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", digest.digestHex());
        digest.update("defghijklmnopqrstuvwxyz");
        assertEquals("c3fcd3d76192e4007dfb496cca67e13b", digest.digestHex());
        digest.reset();
        digest.update("message digest");
        assertEquals("f96b697d7cb7938d525a2f31aaf161d0", digest.digestHex());
    }
}
