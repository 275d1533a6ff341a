/*
 * Computes MD5 digests. update feeds bytes into a DigestState, which keeps four chaining words in
 * state, the bit length in count and up to 63 pending bytes in buffer, and it runs transformBlock
 * on every full 64-byte block. digestBytes pads and appends the length on a separate DigestState
 * built from state, so more data can still be added afterwards. The result is cached in finalState
 * until the next update. digestHex gives the same 16 bytes as lowercase hex.
 */
package rssfeeds;

/**
 * MD5 message digest whose state can be updated independently.
 */
public final class Md5Digest
{

	/**
	 * The running state, advanced by the one-argument and two-argument update calls.
	 */
	public DigestState state;
	/**
	 * The cached padded state. It is null whenever update has run since the last digestBytes.
	 */
	public DigestState finalState;


	/**
	 * Starts a fresh digest and discards any cached result.
	 */
	public final synchronized void reset()
	{
		state = new DigestState();
		finalState = null;
	}


	// Implement a 16-byte (128-bit) MD-5 digest.
	public static byte[] padding =
		{
			(byte) 0x80,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0
		};


	/**
	 * Creates a new Md5Digest.
	 */
	public Md5Digest()
	{
		reset();
	}


	private final int rotateLeft( int intArg, int bitCount )
	{
		// Valid for bitCount 1 to 31, which covers every shift used here; rotateLeft(0x80000001,
		// 1) gives 0x00000003.
		return intArg << bitCount | intArg >>> ( 32 - bitCount );
	}


	/**
	 * Adds the two values as unsigned 32-bit numbers and keeps the low 32 bits, so the result
	 * wraps like plain int addition; 0xFFFFFFFF plus 1 gives 0.
	 */
	private final int addWords( int a, int b )
	{
		long resultLong;

		resultLong =
				( (long) a & 0x00000000FFFFFFFFL ) + ( (long) b & 0x00000000FFFFFFFFL );

		return (int) ( resultLong & 0xFFFFFFFFL );
	}


	private final int addWords3( int a, int b, int c )
	{
		return addWords( addWords( a, b ), c );
	}


	private final int addWords4( int a, int b, int c, int d )
	{
		return addWords( addWords3( a, b, c ), d );
	}


	/**
	 * Each round step adds a, the mixing function of b, c and d, the message word x and the
	 * constant t, rotates left by s, then adds b. F takes c's bit where b's bit is set and d's bit
	 * elsewhere.
	 */
	private final int roundF( int a, int b, int c, int d, int x, int s, int t )
	{
		int resultWordR1Step1 = addWords4( a, ( b & c ) | ( ~b & d ), x, t );
		int resultWordR1Step2 = rotateLeft( resultWordR1Step1, s );

		return addWords( resultWordR1Step2, b );
	}


	private final int roundG( int a, int b, int c, int d, int x, int s, int t )
	{
		// G takes b's bit where d's bit is set and c's bit elsewhere.
		int resultWordR2Step1 = addWords4( a, ( b & d ) | ( c & ~d ), x, t );
		int resultWordR2Step2 = rotateLeft( resultWordR2Step1, s );

		return addWords( resultWordR2Step2, b );
	}


	private final int roundH( int a, int b, int c, int d, int x, int s, int t )
	{
		int resultWordR3Step1 = addWords4( a, b ^ c ^ d, x, t );
		int resultWordR3Step2 = rotateLeft( resultWordR3Step1, s );

		return addWords( resultWordR3Step2, b );
	}


	private final int roundI( int a, int b, int c, int d, int x, int s, int t )
	{
		int resultWordR4Step1 = addWords4( a, c ^ ( b | ~d ), x, t );
		int resultWordR4Step2 = rotateLeft( resultWordR4Step1, s );

		return addWords( resultWordR4Step2, b );
	}


	/**
	 * Packs bytes little-endian, four per word: bytes 01 02 03 04 give 0x04030201. transformBlock
	 * passes messageLen 64, which fills all 16 words starting at blockOffset.
	 */
	private final int[] bytesToWords(
			byte[] block,
			int messageLen,
			int blockOffset )
	{
		int[] resultWords = new int[16];
		int wordCount = 0;

		for ( int bytePos = 0; bytePos < messageLen; bytePos += 4 )
		{
			resultWords[wordCount] =
					( block[bytePos + blockOffset] & 0x00FF ) |
					( ( block[bytePos + 1 + blockOffset] & 0x00FF ) << 8 ) |
					( ( block[bytePos + 2 + blockOffset] & 0x00FF ) << 16 ) |
					( ( block[bytePos + 3 + blockOffset] & 0x00FF ) << 24 );

			wordCount++;
		}

		return resultWords;
	}


	private final void transformBlock(
			DigestState digestState,
			byte[] block,
			int offset )
	{
		int a0 = digestState.state[0];
		int b0 = digestState.state[1];
		int c0 = digestState.state[2];
		int d0 = digestState.state[3];

		// The four registers rotate roles each step (a, d, c, b). Each group of 16 steps reads the
		// words in its own order with its own shifts and constants.
		int[] wordsToProcess = bytesToWords( block, 64, offset );

		a0 = roundF( a0, b0, c0, d0, wordsToProcess[0], 7, 0xD76AA478 );
		d0 = roundF( d0, a0, b0, c0, wordsToProcess[1], 12, 0xE8C7B756 );
		c0 = roundF( c0, d0, a0, b0, wordsToProcess[2], 17, 0x242070DB );
		b0 = roundF( b0, c0, d0, a0, wordsToProcess[3], 22, 0xC1BDCEEE );
		a0 = roundF( a0, b0, c0, d0, wordsToProcess[4], 7, 0xF57C0FAF );
		d0 = roundF( d0, a0, b0, c0, wordsToProcess[5], 12, 0x4787C62A );
		c0 = roundF( c0, d0, a0, b0, wordsToProcess[6], 17, 0xA8304613 );
		b0 = roundF( b0, c0, d0, a0, wordsToProcess[7], 22, 0xFD469501 );
		a0 = roundF( a0, b0, c0, d0, wordsToProcess[8], 7, 0x698098D8 );
		d0 = roundF( d0, a0, b0, c0, wordsToProcess[9], 12, 0x8B44F7AF );
		c0 = roundF( c0, d0, a0, b0, wordsToProcess[10], 17, 0xFFFF5BB1 );
		b0 = roundF( b0, c0, d0, a0, wordsToProcess[11], 22, 0x895CD7BE );
		a0 = roundF( a0, b0, c0, d0, wordsToProcess[12], 7, 0x6B901122 );
		d0 = roundF( d0, a0, b0, c0, wordsToProcess[13], 12, 0xFD987193 );
		c0 = roundF( c0, d0, a0, b0, wordsToProcess[14], 17, 0xA679438E );
		b0 = roundF( b0, c0, d0, a0, wordsToProcess[15], 22, 0x49B40821 );
		a0 = roundG( a0, b0, c0, d0, wordsToProcess[1], 5, 0xF61E2562 );
		d0 = roundG( d0, a0, b0, c0, wordsToProcess[6], 9, 0xC040B340 );
		c0 = roundG( c0, d0, a0, b0, wordsToProcess[11], 14, 0x265E5A51 );
		b0 = roundG( b0, c0, d0, a0, wordsToProcess[0], 20, 0xE9B6C7AA );
		a0 = roundG( a0, b0, c0, d0, wordsToProcess[5], 5, 0xD62F105D );
		d0 = roundG( d0, a0, b0, c0, wordsToProcess[10], 9, 0x02441453 );
		c0 = roundG( c0, d0, a0, b0, wordsToProcess[15], 14, 0xD8A1E681 );
		b0 = roundG( b0, c0, d0, a0, wordsToProcess[4], 20, 0xE7D3FBC8 );
		a0 = roundG( a0, b0, c0, d0, wordsToProcess[9], 5, 0x21E1CDE6 );
		d0 = roundG( d0, a0, b0, c0, wordsToProcess[14], 9, 0xC33707D6 );
		c0 = roundG( c0, d0, a0, b0, wordsToProcess[3], 14, 0xF4D50D87 );
		b0 = roundG( b0, c0, d0, a0, wordsToProcess[8], 20, 0x455A14ED );
		a0 = roundG( a0, b0, c0, d0, wordsToProcess[13], 5, 0xA9E3E905 );
		d0 = roundG( d0, a0, b0, c0, wordsToProcess[2], 9, 0xFCEFA3F8 );
		c0 = roundG( c0, d0, a0, b0, wordsToProcess[7], 14, 0x676F02D9 );
		b0 = roundG( b0, c0, d0, a0, wordsToProcess[12], 20, 0x8D2A4C8A );
		a0 = roundH( a0, b0, c0, d0, wordsToProcess[5], 4, 0xFFFA3942 );
		d0 = roundH( d0, a0, b0, c0, wordsToProcess[8], 11, 0x8771F681 );
		c0 = roundH( c0, d0, a0, b0, wordsToProcess[11], 16, 0x6D9D6122 );
		b0 = roundH( b0, c0, d0, a0, wordsToProcess[14], 23, 0xFDE5380C );
		a0 = roundH( a0, b0, c0, d0, wordsToProcess[1], 4, 0xA4BEEA44 );
		d0 = roundH( d0, a0, b0, c0, wordsToProcess[4], 11, 0x4BDECFA9 );
		c0 = roundH( c0, d0, a0, b0, wordsToProcess[7], 16, 0xF6BB4B60 );
		b0 = roundH( b0, c0, d0, a0, wordsToProcess[10], 23, 0xBEBFBC70 );
		a0 = roundH( a0, b0, c0, d0, wordsToProcess[13], 4, 0x289B7EC6 );
		d0 = roundH( d0, a0, b0, c0, wordsToProcess[0], 11, 0xEAA127FA );
		c0 = roundH( c0, d0, a0, b0, wordsToProcess[3], 16, 0xD4EF3085 );
		b0 = roundH( b0, c0, d0, a0, wordsToProcess[6], 23, 0x04881D05 );
		a0 = roundH( a0, b0, c0, d0, wordsToProcess[9], 4, 0xD9D4D039 );
		d0 = roundH( d0, a0, b0, c0, wordsToProcess[12], 11, 0xE6DB99E5 );
		c0 = roundH( c0, d0, a0, b0, wordsToProcess[15], 16, 0x1FA27CF8 );
		b0 = roundH( b0, c0, d0, a0, wordsToProcess[2], 23, 0xC4AC5665 );
		a0 = roundI( a0, b0, c0, d0, wordsToProcess[0], 6, 0xF4292244 );
		d0 = roundI( d0, a0, b0, c0, wordsToProcess[7], 10, 0x432AFF97 );
		c0 = roundI( c0, d0, a0, b0, wordsToProcess[14], 15, 0xAB9423A7 );
		b0 = roundI( b0, c0, d0, a0, wordsToProcess[5], 21, 0xFC93A039 );
		a0 = roundI( a0, b0, c0, d0, wordsToProcess[12], 6, 0x655B59C3 );
		d0 = roundI( d0, a0, b0, c0, wordsToProcess[3], 10, 0x8F0CCC92 );
		c0 = roundI( c0, d0, a0, b0, wordsToProcess[10], 15, 0xFFEFF47D );
		b0 = roundI( b0, c0, d0, a0, wordsToProcess[1], 21, 0x85845DD1 );
		a0 = roundI( a0, b0, c0, d0, wordsToProcess[8], 6, 0x6FA87E4F );
		d0 = roundI( d0, a0, b0, c0, wordsToProcess[15], 10, 0xFE2CE6E0 );
		c0 = roundI( c0, d0, a0, b0, wordsToProcess[6], 15, 0xA3014314 );
		b0 = roundI( b0, c0, d0, a0, wordsToProcess[13], 21, 0x4E0811A1 );
		a0 = roundI( a0, b0, c0, d0, wordsToProcess[4], 6, 0xF7537E82 );
		d0 = roundI( d0, a0, b0, c0, wordsToProcess[11], 10, 0xBD3AF235 );
		c0 = roundI( c0, d0, a0, b0, wordsToProcess[2], 15, 0x2AD7D2BB );
		b0 = roundI( b0, c0, d0, a0, wordsToProcess[9], 21, 0xEB86D391 );

		// Adding the block's result into the chaining words, wrapping on int overflow, carries it
		// into the next block.
		digestState.state[0] += a0;
		digestState.state[1] += b0;
		digestState.state[2] += c0;
		digestState.state[3] += d0;
	}


	/**
	 * Continue MD5 message digest operation, using the
	 * specified message block
	 *
	 * @param message    Buffer with the first message block
	 * @param offset     The offset into the input message
	 * @param messageLen Length of the input message
	 * @param digestState Digest state to manipulate
	 */
	public final void update(
			DigestState digestState,
			byte[] message,
			int offset,
			int messageLen )
	{
		int mdi;
		int i;
		int bufferSpace;

		// Any new data invalidates the cached digest.
		finalState = null;

		// Clamps a length that runs past the array.
		if ( ( messageLen + offset ) > message.length )
		{
			// For example, an array of 10 bytes with offset 2 and length 20 gives a length of 8.
			messageLen = message.length - offset;
		}

		// The number of bytes already waiting in buffer, which is the byte count mod 64. After 70
		// bytes, count[0] is 560 bits and mdi is 6.
		mdi = ( digestState.count[0] >>> 3 ) & 0x3F;

		// Adds the new bit count to the low word. If the unsigned sum is smaller than what was
		// added, the word wrapped, so one is carried into count[1].
		if ( ( ( digestState.count[0] += messageLen << 3 ) & 0xFFFFFFFFL ) < ( ( messageLen << 3 ) & 0xFFFFFFFFL ) )
		{
			digestState.count[1]++;
		}

		// The top three bits of messageLen, which the << 3 above shifted out, are added to the
		// high word.
		digestState.count[1] += ( messageLen >>> 29 );
		bufferSpace = 64 - mdi;

		// For example, with mdi 6 and 130 new bytes: 58 bytes fill and flush the buffer, bytes 58
		// to 121 are transformed straight from message, and the last 8 go to buffer[0..7]. This
		// matches 136 = 2 × 64 + 8.
		if ( messageLen >= bufferSpace )
		{
			for ( i = 0; i < bufferSpace; i++ )
			{
				digestState.buffer[i + mdi] = message[i + offset];
			}

			transformBlock( digestState, digestState.buffer, 0 );

			for ( i = bufferSpace; ( i + 63 ) < messageLen; i += 64 )
			{
				transformBlock( digestState, message, i + offset );
			}
			mdi = 0;
		}
		else
		{
			// The input is too short to fill a block, so all of it is appended after the mdi
			// pending bytes.
			i = 0;
		}

		if ( i < messageLen )
		{
			int j = i;

			for ( ; i < messageLen; i++ )
			{
				digestState.buffer[mdi + ( i - j )] = message[i + offset];
			}
		}
	}


	/**
	 * Continue MD5 message digest operation, using the
	 * specified message block
	 *
	 * @param message        Buffer with the first message block
	 * @param messageLen     Length of the message block
	 */
	public final void update( byte[] message, int messageLen )
	{
		update( state, message, 0, messageLen );
	}


	/**
	 * Continue MD5 message digest operation, using the
	 * specified message block
	 *
	 * @param message    Buffer with the first message block
	 */
	public final void update( String message )
	{
		// getBytes uses the platform default charset, so non-ASCII text can hash differently on
		// different platforms.
		byte[] messageBytes = message.getBytes();

		update( messageBytes, messageBytes.length );
	}


	/**
	 * The inverse of bytesToWords: each word writes four bytes, lowest byte first. messageLen must
	 * be a multiple of 4 and at most four times the array length.
	 */
	private final byte[] wordsToBytes( int[] bufferWord, int messageLen )
	{
		byte[] resultBytes = new byte[messageLen];
		int wordCount = 0;

		for ( int bytePos = 0; bytePos < messageLen; bytePos += 4 )
		{
			resultBytes[bytePos] = (byte) ( bufferWord[wordCount] & 0xFF );
			resultBytes[bytePos + 1] =
					(byte) ( ( bufferWord[wordCount] >>> 8 ) & 0xFF );

			resultBytes[bytePos + 2] =
					(byte) ( ( bufferWord[wordCount] >>> 16 ) & 0xFF );

			resultBytes[bytePos + 3] =
					(byte) ( ( bufferWord[wordCount] >>> 24 ) & 0xFF );

			wordCount++;
		}

		return resultBytes;
	}


	/**
	 * Return the MD5 digest.  This consists of 16 bytes.
	 *
	 * @return The digest
	 */
	public synchronized final byte[] digestBytes()
	{
		if ( finalState == null )
		{
			DigestState digestState = new DigestState( state );

			// Save the message length before it gets munged
			byte[] messageLenBytes = wordsToBytes( digestState.count, 8 );

			int index = ( digestState.count[0] >>> 3 ) & 0x3f;
			// Pads to 56 bytes mod 64 so the 8 length bytes end a block. Index 6 gives 50 pad
			// bytes (6 + 50 + 8 = 64), and index 60 gives 60 (60 + 60 + 8 = 128).
			int padLen = ( index < 56 ? ( 56 - index ) : ( 120 - index ) );

			// This update works on digestState and leaves state untouched, so more data may still
			// follow this call.
			update( digestState, padding, 0, padLen );

			// Append length to the previous data
			update( digestState, messageLenBytes, 0, 8 );

			finalState = digestState;
		}

		// Once finalState is set, repeat calls return its words without padding again.
		return wordsToBytes( finalState.state, 16 );
	}


	/**
	 * Convert each byte in the byte array to a 2-character hexadecimal
	 * number, and place it in a StringBuffer.  If the conversion yields
	 * only a single digit, prepend it with a '0'.
	 *
	 * @param byteArray Byte array
	 *
	 * @return a string of digits representing the byte array
	 */
	public final static String toHex( byte[] byteArray )
	{
		StringBuffer hexBuffer = new StringBuffer( byteArray.length * 2 );

		for ( int i = 0; i < byteArray.length; i++ )
		{
			// Bytes below 0x10 get a leading 0 so each byte is two digits: 0x0A gives 0a, and -1
			// gives ff.
			if ( ( byteArray[i] & 0x000000FF ) < 0x10 )
			{
				hexBuffer.append( "0" );
			}

			hexBuffer.append(
					Long.toString( byteArray[i] & 0x000000FF, 16 ) );
		}

		return hexBuffer.toString();
	}


	/**
	 * Returns the digest in hexadecimal format
	 *
	 * @return String containing the digest
	 */
	public final String digestHex()
	{
		return toHex( digestBytes() );
	}
}
