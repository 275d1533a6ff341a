package rssfeeds;

/**
 * The running state of an MD5 digest.
 */
public final class DigestState
{
    /**
     * The four words of the digest.
     */
    public int[] state = { 0x67452301, 0xEFCDAB89, 0x98BADCFE, 0x10325476 };

    /**
     * The message length in bits, low word first.
     */
    public int[] count = new int[2];

    /**
     * Bytes waiting for a whole 64-byte block.
     */
    public byte[] buffer = new byte[64];

    /**
     * Creates the state of an empty message.
     */
    public DigestState()
    {
    }

    /**
     * Creates a copy of another state.
     */
    public DigestState(DigestState other)
    {
        // Each array is cloned, so later updates to either state leave the other unchanged.
        state = other.state.clone();
        count = other.count.clone();
        buffer = other.buffer.clone();
    }
}
