/*
 * Static helpers for the protocol's TLV encoding: a 2-byte tag from TagEnum, a 4-byte big-endian
 * length, then the value bytes. Each serialized type comes as a pair. One method appends to a
 * caller's ByteArrayOutputStreamEx and returns the bytes written, so callers can total nested
 * lengths. A wrapper runs that method on a fresh buffer and returns an empty array when there is
 * no value. On the read side, deserialize splits the next TLV off a stream as raw bytes. The typed
 * deserialize methods turn a whole TLV array or such a raw field into a value, and return null
 * when the sizes do not fit.
 */
package com.e9.addressbook.protocols;

import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;
import com.e9.addressbook.utils.ByteArrayUtils;
import com.e9.addressbook.utils.StringUtilsEx;
import com.e9.thirdparty.apache.commons.lang3.ArrayUtils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Utility class for serializing/deserializing Tlv fields.
 */
public class TlvFieldSerializationUtils
{

    /**
     * Used both to encode and to decode strings, so stored lengths are UTF-8 byte counts, not
     * character counts.
     */
    private static final String CHARSET = "UTF-8";

    /**
     * Only static methods; no instances are made.
     */
    private TlvFieldSerializationUtils()
    {
    }


    public static byte[] serializeInteger( final TagEnum tag, final Integer value )
        throws IOException
    {
        final byte[] bs;
        if ( value == null )
        {
            bs = ArrayUtils.EMPTY_BYTE_ARRAY;
        }
        else
        {
            final ByteArrayOutputStreamEx bytesOut = new ByteArrayOutputStreamEx();
            serializeInteger( bytesOut, tag, value );
            bs = bytesOut.toByteArray();
        }
        return bs;
    }


    /**
     * Writes ten bytes: 2 tag, 4 length, 4 value. The length field comes from INTEGER and the
     * return value from INTEGER_TLV rather than from a measurement, so those constants must match
     * the bytes written for callers' length sums to be right. A null stream or value writes
     * nothing and returns 0.
     */
    public static int serializeInteger( final ByteArrayOutputStreamEx bytesOut, final TagEnum tag, final Integer value )
        throws IOException
    {
        final int length;
        if ( bytesOut != null && value != null )
        {
            final DataOutputStream dataOut = new DataOutputStream( bytesOut );
            dataOut.writeShort( tag.getTag() );
            dataOut.writeInt( LengthEnum.INTEGER.getLength() );
            dataOut.writeInt( value );

            length = LengthEnum.INTEGER_TLV.getLength();
        }
        else
        {
            length = 0;
        }
        return length;
    }


    public static byte[] serializeShort( final TagEnum tag, final Integer value )
        throws IOException
    {
        final byte[] bs;
        if ( value == null )
        {
            bs = ArrayUtils.EMPTY_BYTE_ARRAY;
        }
        else
        {
            final ByteArrayOutputStreamEx bytesOut = new ByteArrayOutputStreamEx();
            serializeShort( bytesOut, tag, value );
            bs = bytesOut.toByteArray();
        }
        return bs;
    }


    /**
     * The Integer goes through writeShort, which keeps only the low 16 bits. 70000 is stored as
     * 0x1170 and reads back as 4464, and 40000 reads back as -25536 because readShort is signed.
     */
    public static int serializeShort( final ByteArrayOutputStreamEx bytesOut, final TagEnum tag, final Integer value )
        throws IOException
    {
        final int length;
        if ( bytesOut != null && value != null )
        {
            final DataOutputStream dataOut = new DataOutputStream( bytesOut );
            dataOut.writeShort( tag.getTag() );
            dataOut.writeInt( LengthEnum.SHORT.getLength() );
            dataOut.writeShort( value );

            length = LengthEnum.SHORT_TLV.getLength();
        }
        else
        {
            length = 0;
        }
        return length;
    }


    public static byte[] serializeByte( final TagEnum tag, final Byte value )
        throws IOException
    {
        final byte[] bs;
        if ( value == null )
        {
            bs = ArrayUtils.EMPTY_BYTE_ARRAY;
        }
        else
        {
            final ByteArrayOutputStreamEx bytesOut = new ByteArrayOutputStreamEx();
            serializeByte( bytesOut, tag, value );
            bs = bytesOut.toByteArray();
        }
        return bs;
    }


    /**
     * Writes a single value byte after the prefix. As with the other fixed-size writers, the
     * result is the constant BYTE_TLV rather than a measured size.
     */
    public static int serializeByte( final ByteArrayOutputStreamEx bytesOut, final TagEnum tag, final Byte value )
        throws IOException
    {
        final int length;
        if ( bytesOut != null && value != null )
        {
            final DataOutputStream dataOut = new DataOutputStream( bytesOut );
            dataOut.writeShort( tag.getTag() );
            dataOut.writeInt( LengthEnum.BYTE.getLength() );
            dataOut.writeByte( value.byteValue() );

            length = LengthEnum.BYTE_TLV.getLength();
        }
        else
        {
            length = 0;
        }
        return length;
    }


    /**
     * A null or empty value produces no TLV at all. After a round trip an empty string therefore
     * comes back as an absent field, which the readers see as null.
     */
    public static byte[] serializeVariableLengthString( final TagEnum tag, final String value, final int maxLength )
        throws IOException
    {
        final byte[] bs;
        if ( value == null || StringUtilsEx.isEmpty( value ) )
        {
            bs = ArrayUtils.EMPTY_BYTE_ARRAY;
        }
        else
        {
            final ByteArrayOutputStreamEx bytesOut = new ByteArrayOutputStreamEx();
            serializeVariableLengthString( bytesOut, tag, value, maxLength );
            bs = bytesOut.toByteArray();
        }
        return bs;
    }


    /**
     * Writes the tag, a four-byte placeholder and the UTF-8 bytes, then overwrites the placeholder
     * with the real byte count. Returns the full record size, or 0 without writing when the stream
     * is null or the value is null or empty.
     */
    public static int serializeVariableLengthString( final ByteArrayOutputStreamEx bytesOut, final TagEnum tag, final String value,
        final int maxLength )
        throws IOException
    {
        final int i;
        if ( bytesOut == null || value == null || StringUtilsEx.isEmpty( value ) )
        {
            i = 0;
        }
        else
        {
            final DataOutputStream dataOut = new DataOutputStream( bytesOut );
            // write tag
            final int tlvTagWritePos = bytesOut.size(); // mark the tag write position
            dataOut.writeShort( tag.getTag() );
            // write length
            final int tlvLengthWritePos = bytesOut.size(); // mark the length write position
            dataOut.writeInt( -1 ); // skip write the length, we will update it later
            // write value
            final int tlvValueWritePos = bytesOut.size(); // mark the value write position
            // The size is measured after encoding, so maxLength limits UTF-8 bytes. "86" has a
            // value of 2 bytes and a record of 8, while a three-character string that contains one
            // two-byte character counts as 4.
            dataOut.write( value.getBytes( CHARSET ) );
            // check the size
            final int currentPos = bytesOut.size();
            final int valueLength = currentPos - tlvValueWritePos;
            if ( valueLength > maxLength )
            {
                // When this throws, the tag, placeholder and value already written stay in
                // bytesOut.
                throw new IOException( "Varialable length string size too big:[" + value + "];max length:" + maxLength );
            }
            // update length
            bytesOut.write( ByteArrayUtils.int2byteArray( valueLength ), tlvLengthWritePos );

            i = currentPos - tlvTagWritePos;
        }
        return i;
    }


    public static byte[] serializeFixedLengthString( final TagEnum tag, final String value, final int length )
        throws IOException
    {
        final byte[] bs;
        if ( value == null || StringUtilsEx.isEmpty( value ) )
        {
            bs = ArrayUtils.EMPTY_BYTE_ARRAY;
        }
        else
        {
            final ByteArrayOutputStreamEx bytesOut = new ByteArrayOutputStreamEx();
            serializeFixedLengthString( bytesOut, tag, value, length );
            bs = bytesOut.toByteArray();
        }
        return bs;
    }


    /**
     * The declared length is the length argument, and the return is TLV_PREFIX plus length rather
     * than a measurement. Both depend on string2FixedLengthBytes giving exactly length bytes. The
     * string readers later remove any NUL characters from such a value.
     */
    public static int serializeFixedLengthString( final ByteArrayOutputStreamEx bytesOut, final TagEnum tag, final String value,
        final int length )
        throws IOException
    {
        final int i;
        if ( bytesOut != null && value != null && !StringUtilsEx.isEmpty( value ) )
        {
            final DataOutputStream dataOut = new DataOutputStream( bytesOut );
            dataOut.writeShort( tag.getTag() );
            dataOut.writeInt( length );
            dataOut.write( StringUtilsEx.string2FixedLengthBytes( value, CHARSET, length ) );

            i = LengthEnum.TLV_PREFIX.getLength() + length;
        }
        else
        {
            i = 0;
        }
        return i;
    }


    /**
     * Reads one TLV as raw bytes and does not look at the value. A null stream gives null. If the
     * stream ends before the 6-byte prefix is read, readShort or readInt throws EOFException.
     */
    public static TlvField<byte[]> deserialize( final InputStream in )
        throws IOException
    {
        final TlvField<byte[]> tlvField;
        if ( in == null )
        {
            tlvField = null;
        }
        else
        {
            final DataInputStream dataIn;
            // Wrapping is skipped when the stream is already a DataInputStream. Either way, the
            // reads advance the caller's stream, which lets callers loop over consecutive fields.
            if ( in instanceof DataInputStream )
            {
                dataIn = (DataInputStream)in;
            }
            else
            {
                dataIn = new DataInputStream( in );
            }

            tlvField = new TlvField<byte[]>();
            // read tag
            tlvField.setTag( TagEnum.getTag( dataIn.readShort() ) );
            // read length
            tlvField.setLength( dataIn.readInt() );
            // read value
            if ( tlvField.getLength() < 0 || tlvField.getLength() > dataIn.available() )
            {
                throw new IOException( "TLV field size too big:" + tlvField + ";InputStream available:" + dataIn.available() );
            }
            final byte[] value = new byte[tlvField.getLength()];
            dataIn.readFully( value );
            tlvField.setValue( value );
        }
        return tlvField;
    }


    /**
     * Needs at least INTEGER_TLV bytes. The length field is stored but not checked, and the value
     * is the four bytes that follow it.
     */
    public static TlvField<Integer> deserializeInteger( final byte[] tlvBytes )
        throws IOException
    {
        final TlvField<Integer> field;
        if ( tlvBytes == null || tlvBytes.length < LengthEnum.INTEGER_TLV.getLength() )
        {
            field = null;
        }
        else
        {
            field = new TlvField<Integer>();
            final DataInputStream dataIn = new DataInputStream( new ByteArrayInputStream( tlvBytes ) );
            field.setTag( TagEnum.getTag( dataIn.readShort() ) );
            field.setLength( dataIn.readInt() );
            field.setValue( dataIn.readInt() );
        }
        return field;
    }


    /**
     * Returns null unless the raw value is exactly INTEGER bytes long.
     */
    public static Integer deserializeInteger( final TlvField<byte[]> tlvField )
        throws IOException
    {
        return tlvField == null || tlvField.getValue() == null || tlvField.getValue().length != LengthEnum.INTEGER.getLength()
            ? null : ByteArrayUtils.byteArray2int( tlvField.getValue() );
    }


    public static TlvField<Integer> deserializeShort( final byte[] tlvBytes )
        throws IOException
    {
        final TlvField<Integer> field;
        if ( tlvBytes == null || tlvBytes.length < LengthEnum.SHORT_TLV.getLength() )
        {
            field = null;
        }
        else
        {
            field = new TlvField<Integer>();
            final DataInputStream dataIn = new DataInputStream( new ByteArrayInputStream( tlvBytes ) );
            field.setTag( TagEnum.getTag( dataIn.readShort() ) );
            field.setLength( dataIn.readInt() );
            // The 16-bit value is sign-extended, so a stored 0xFFFF becomes -1.
            field.setValue( (int)dataIn.readShort() );
        }
        return field;
    }


    /**
     * Same size rule as the integer form, using SHORT; the short is widened to int with its sign
     * kept.
     */
    public static Integer deserializeShort( final TlvField<byte[]> tlvField )
        throws IOException
    {
        return tlvField == null || tlvField.getValue() == null || tlvField.getValue().length != LengthEnum.SHORT.getLength() ? null
            : (int)ByteArrayUtils.byteArray2short( tlvField.getValue() );
    }


    public static TlvField<Byte> deserializeByte( final byte[] tlvBytes )
        throws IOException
    {
        final TlvField<Byte> field;
        if ( tlvBytes == null || tlvBytes.length < LengthEnum.BYTE_TLV.getLength() )
        {
            field = null;
        }
        else
        {
            field = new TlvField<Byte>();
            final DataInputStream dataIn = new DataInputStream( new ByteArrayInputStream( tlvBytes ) );
            field.setTag( TagEnum.getTag( dataIn.readShort() ) );
            field.setLength( dataIn.readInt() );
            field.setValue( dataIn.readByte() );
        }
        return field;
    }


    /**
     * Returns the single value byte, or null when the value is not exactly BYTE bytes long.
     */
    public static Byte deserializeByte( final TlvField<byte[]> tlvField )
        throws IOException
    {
        return tlvField == null || tlvField.getValue() == null || tlvField.getValue().length != LengthEnum.BYTE.getLength() ? null
            : tlvField.getValue()[0];
    }


    /**
     * Every byte after the tag and length is taken as the value, whatever the length field says.
     * Extra bytes after the record would therefore end up in the string. NUL characters are
     * removed after decoding.
     */
    public static TlvField<String> deserializeString( final byte[] tlvBytes )
        throws IOException
    {
        final TlvField<String> field;
        if ( tlvBytes == null || tlvBytes.length < LengthEnum.TLV_PREFIX.getLength() )
        {
            field = null;
        }
        else
        {
            field = new TlvField<String>();
            final DataInputStream dataIn = new DataInputStream( new ByteArrayInputStream( tlvBytes ) );
            // tag
            field.setTag( TagEnum.getTag( dataIn.readShort() ) );
            // length
            field.setLength( dataIn.readInt() );
            // value
            final byte[] valueBytes = new byte[dataIn.available()];
            dataIn.readFully( valueBytes );
            field.setValue( new String( valueBytes, CHARSET ).replace( "\0", "" ) );
        }
        return field;
    }


    /**
     * Returns null unless the declared length is non-null, non-negative and equal to the value's
     * byte count. Otherwise the bytes are decoded as UTF-8 and every NUL character is removed.
     */
    public static String deserializeString( final TlvField<byte[]> tlvField )
        throws IOException
    {
        final String str;
        if ( tlvField == null || tlvField.getLength() == null || tlvField.getLength() < 0 || tlvField.getValue() == null
            || tlvField.getValue().length != tlvField.getLength() )
        {
            str = null;
        }
        else
        {
            str = new String( tlvField.getValue(), CHARSET ).replace( "\0", "" );
        }
        return str;
    }

}
