/*
 * Holds one phone entry as five strings (type, country code, area code, number, extension) and
 * moves it between three forms: a free-text string parsed by a regular expression, display strings
 * built from the parts, and a nested TLV record. Serialization writes an outer PHONE tag and a
 * four-byte length placeholder, appends each non-empty part as a string sub-field through
 * TlvFieldSerializationUtils, then overwrites the placeholder with the summed sub-field size.
 * Deserialization reads sub-fields until the input runs out and routes each one to a setter by its
 * tag.
 */
package com.e9.addressbook.protocols;

import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;
import com.e9.addressbook.utils.ByteArrayUtils;
import com.e9.thirdparty.apache.commons.lang3.ArrayUtils;
import com.e9.thirdparty.apache.commons.lang3.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class for Phone Number<br>
 * <p>
 * <pre>
 * Pattern: (+[countryCode] [areaCode] [phoneNumber] / [extension])
 * </pre>
 */
public class Phone
{

    /**
     * String codes for the type field, carried as the TYPE sub-field; nothing in this class checks
     * that type holds one of them.
     */
    public static final String MOBILE_PHONE           = "0";
    public static final String OFFICE_PHONE           = "1";
    public static final String HOME_PHONE             = "2";
    public static final String OTHER_PHONE            = "3";
    public static final String FAX_PHONE              = "4";
    public static final String HUABAN_PHONE           = "5";
    public static final String HUABAN_EXTENSION_PHONE = "6";
    public static final String HUABAN_EXCHANGER_PHONE = "7";


    /**
     * After setByPhoneString the four number parts hold only ASCII digits or null, but the setters
     * and deserialization accept any string.
     */
    private String type;
    private String countryCode;
    private String areaCode;
    private String phoneNumber;
    private String extension;

    public String getType()
    {
        return type;
    }


    public void setType( final String type )
    {
        this.type = type;
    }


    public String getCountryCode()
    {
        return countryCode;
    }


    public void setCountryCode( final String countryCode )
    {
        this.countryCode = countryCode;
    }


    public String getAreaCode()
    {
        return areaCode;
    }


    public void setAreaCode( final String areaCode )
    {
        this.areaCode = areaCode;
    }


    public String getPhoneNumber()
    {
        return phoneNumber;
    }


    public void setPhoneNumber( final String phoneNumber )
    {
        this.phoneNumber = phoneNumber;
    }


    public String getExtension()
    {
        return extension;
    }


    public void setExtension( final String extension )
    {
        this.extension = extension;
    }


    /**
     * Null or empty input leaves every field unchanged, and type is never touched here. The
     * pattern can match an empty prefix, so find() also succeeds on input such as "abc", with all
     * groups null, and the four number parts are cleared to null.
     */
    public void setByPhoneString( final String phoneString )
    {
        if ( !StringUtils.isEmpty( phoneString ) )
        {
            // Example: "+86 10 12345678 / 123" gives country 86, area 10, number 12345678 and
            // extension 123. "12345678" alone fills only the number, because the area group needs
            // a trailing space.
            final Matcher matcher = PATTERN.matcher( phoneString );
            if ( matcher.find() )
            {
                this.countryCode = matcher.group( IDX_COUNTRY_CODE );
                this.areaCode = matcher.group( IDX_AREA_CODE );
                this.phoneNumber = matcher.group( IDX_PHONE_NUMBER );
                this.extension = matcher.group( IDX_EXTENSION );
            }
        }
    }


    /**
     * Adds each part and its separator only when the part is non-empty, e.g. "+86 10 12345678 /
     * 123". For digit-only parts this is the layout PATTERN parses, so the result can be passed
     * back to setByPhoneString. Returns null instead of an empty string when all four parts are
     * empty.
     */
    public String toPhoneString()
    {
        final StringBuffer buf = new StringBuffer();

        if ( !StringUtils.isEmpty( this.countryCode ) )
        {
            buf.append( '+' ).append( this.countryCode ).append( ' ' );
        }

        if ( !StringUtils.isEmpty( this.areaCode ) )
        {
            buf.append( this.areaCode ).append( ' ' );
        }

        if ( !StringUtils.isEmpty( this.phoneNumber ) )
        {
            buf.append( this.phoneNumber );
        }

        if ( !StringUtils.isEmpty( this.extension ) )
        {
            buf.append( ' ' ).append( '/' ).append( ' ' ).append( this.extension );
        }

        return buf.length() == 0 ? null : buf.toString();
    }


    /**
     * Only non-null fields are listed, and the ", " after each of the first four fields is always
     * written, so a phone without an extension prints e.g. "Phone [type=0, phoneNumber=123, ]".
     */
    @Override
    public String toString()
    {
        final StringBuilder builder = new StringBuilder();
        builder.append( "Phone [" );
        if ( this.type != null )
        {
            builder.append( "type=" ).append( this.type ).append( ", " );
        }
        if ( this.countryCode != null )
        {
            builder.append( "countryCode=" ).append( this.countryCode ).append( ", " );
        }
        if ( this.areaCode != null )
        {
            builder.append( "areaCode=" ).append( this.areaCode ).append( ", " );
        }
        if ( this.phoneNumber != null )
        {
            builder.append( "phoneNumber=" ).append( this.phoneNumber ).append( ", " );
        }
        if ( this.extension != null )
        {
            builder.append( "extension=" ).append( this.extension );
        }
        builder.append( "]" );
        return builder.toString();
    }


    /**
     * A null phone yields an empty array rather than an empty PHONE record.
     */
    public static byte[] serializePhone( final Phone phone )
        throws IOException
    {
        final byte[] bs;
        if ( phone == null )
        {
            bs = ArrayUtils.EMPTY_BYTE_ARRAY;
        }
        else
        {
            final ByteArrayOutputStreamEx bytesOut = new ByteArrayOutputStreamEx();
            serializePhone( bytesOut, phone );
            bs = bytesOut.toByteArray();
        }
        return bs;
    }

    /**
     * Group numbers in PATTERN: 2 is the digits after '+', 4 the digits before the next space, 5
     * the main number and 9 the digits after the last '/'. The other groups are wrappers or
     * whitespace.
     */
    private static final int IDX_AREA_CODE    = 4;
    private static final int IDX_COUNTRY_CODE = 2;
    private static final int IDX_EXTENSION    = 9;
    private static final int IDX_PHONE_NUMBER = 5;

    /**
     * Every part is optional. The country and area parts each need exactly one whitespace
     * character after their digits, and the extension group may repeat, in which case group 9
     * holds the last repetition.
     */
    private static final Pattern PATTERN = Pattern.compile( "(\\+([0-9]+)\\s{1})?(([0-9]+)\\s{1})?([0-9]+)?((\\s)*/{1}(\\s)*([0-9]+))*" );


    /**
     * Appends one PHONE record at the current end of bytesOut, so several records can share a
     * buffer, and returns the number of bytes appended. With a null stream or phone nothing is
     * written and 0 is returned.
     */
    public static int serializePhone( final ByteArrayOutputStreamEx bytesOut, final Phone phone )
        throws IOException
    {
        final int i;
        if ( bytesOut != null && phone != null )
        {
            // DataOutputStream passes writes straight through to bytesOut without buffering, so
            // bytesOut.size() is current right after each write and can mark positions.
            final DataOutputStream dataOut = new DataOutputStream( bytesOut );

            final int tlvTagWritePos = bytesOut.size(); // mark the tag write position
            // serialize tag
            dataOut.writeShort( TagEnum.PHONE.getTag() );

            // The -1 only reserves four bytes. It is overwritten once the sub-fields exist, so the
            // stored length counts the value part only, not the six-byte tag and length prefix.
            final int tlvLengthWritePos = bytesOut.size(); // mark the length write position
            // skip serialize the length, we will update it later
            dataOut.writeInt( -1 );

            // serialize TLV Value part
            int valueLength = 0;
            // type
            valueLength += TlvFieldSerializationUtils.serializeVariableLengthString( bytesOut, TagEnum.TYPE, phone.getType(), LengthEnum.VLEN_TYPE_MAX.getLength() );
            // country code
            valueLength += TlvFieldSerializationUtils.serializeVariableLengthString( bytesOut, TagEnum.COUNTRY_CODE, phone.getCountryCode(), LengthEnum.VLEN_COUNTRY_CODE_MAX.getLength() );
            // area code
            valueLength += TlvFieldSerializationUtils.serializeVariableLengthString( bytesOut, TagEnum.AREA_CODE, phone.getAreaCode(), LengthEnum.VLEN_AREA_CODE_MAX.getLength() );
            // phone number
            valueLength += TlvFieldSerializationUtils.serializeVariableLengthString( bytesOut, TagEnum.PHONE_NUMBER, phone.getPhoneNumber(), LengthEnum.VLEN_PHONE_NUMBER_MAX.getLength() );
            // extension
            valueLength += TlvFieldSerializationUtils.serializeVariableLengthString( bytesOut, TagEnum.EXTENSION, phone.getExtension(), LengthEnum.VLEN_EXTENSION_MAX.getLength() );

            // update length
            bytesOut.write( ByteArrayUtils.int2byteArray( valueLength ), tlvLengthWritePos );
            // Record size is 2 tag bytes plus 4 length bytes plus valueLength. A phone with every
            // part empty still produces a 6-byte record whose length is 0.
            i = bytesOut.size() - tlvTagWritePos;
        }
        else
        {
            i = 0;
        }
        return i;
    }


    /**
     * Fills a new Phone from string sub-fields until no bytes remain. Unknown tags are skipped, a
     * repeated tag overwrites the earlier value, and a part with no sub-field stays null.
     */
    private static Phone deserialzePhone( final DataInputStream dataIn )
        throws IOException
    {
        final Phone phone = new Phone();
        // deserialize
        while ( dataIn.available() > 0 )
        {
            final TlvField<byte[]> subField = TlvFieldSerializationUtils.deserialize( dataIn );
            if ( subField == null )
            {
                break;
            }

            if ( TagEnum.TYPE.equals( subField.getTag() ) )
            {
                phone.setType( TlvFieldSerializationUtils.deserializeString( subField ) );
            }
            else if ( TagEnum.COUNTRY_CODE.equals( subField.getTag() ) )
            {
                phone.setCountryCode( TlvFieldSerializationUtils.deserializeString( subField ) );
            }
            else if ( TagEnum.AREA_CODE.equals( subField.getTag() ) )
            {
                phone.setAreaCode( TlvFieldSerializationUtils.deserializeString( subField ) );
            }
            else if ( TagEnum.PHONE_NUMBER.equals( subField.getTag() ) )
            {
                phone.setPhoneNumber( TlvFieldSerializationUtils.deserializeString( subField ) );
            }
            else if ( TagEnum.EXTENSION.equals( subField.getTag() ) )
            {
                phone.setExtension( TlvFieldSerializationUtils.deserializeString( subField ) );
            }
        }

        return phone;
    }


    /**
     * Tag and declared length are stored in the result but not checked, and sub-fields are read to
     * the end of the array, so tlvBytes must hold exactly this one record. Arrays shorter than
     * TLV_PREFIX give null.
     */
    public static TlvField<Phone> deserializePhone( final byte[] tlvBytes )
        throws IOException
    {
        final TlvField<Phone> field;
        if ( tlvBytes != null && tlvBytes.length >= LengthEnum.TLV_PREFIX.getLength() )
        {
            field = new TlvField<Phone>();
            final DataInputStream dataIn = new DataInputStream( new ByteArrayInputStream( tlvBytes ) );
            field.setTag( TagEnum.getTag( dataIn.readShort() ) );
            field.setLength( dataIn.readInt() );
            field.setValue( deserialzePhone( dataIn ) );
        }
        else
        {
            field = null;
        }
        return field;
    }


    /**
     * Parses the value part of a field split off by TlvFieldSerializationUtils.deserialize.
     * Returns null when the field is missing, or when its length is null, negative or different
     * from the value's byte count.
     */
    public static Phone deserializePhone( final TlvField<byte[]> tlvField )
        throws IOException
    {
        final Phone phone;
        if ( tlvField == null || tlvField.getLength() == null || tlvField.getLength() < 0 || tlvField.getValue() == null || tlvField.getValue().length != tlvField.getLength() )
        {
            phone = null;
        }
        else
        {
            final DataInputStream dataIn = new DataInputStream( new ByteArrayInputStream( tlvField.getValue() ) );
            phone = deserialzePhone( dataIn );
        }
        return phone;
    }


    /**
     * Removes spaces inside each part and joins the extension with a bare '/'. For example,
     * country 86, area 10, number "1234 5678" and extension 9 give "+86 10 12345678/9". phone is
     * dereferenced without a null check, and when all four parts are empty the result is null.
     */
    public static String toPhoneString( Phone phone )
    {
        final StringBuffer buf = new StringBuffer();

        if ( !StringUtils.isEmpty( phone.countryCode ) )
        {
            buf.append( '+' ).append( phone.countryCode.replace( " ", "" ) ).append( ' ' );
        }

        if ( !StringUtils.isEmpty( phone.areaCode ) )
        {
            buf.append( phone.areaCode.replace( " ", "" ) ).append( ' ' );
        }

        if ( !StringUtils.isEmpty( phone.phoneNumber ) )
        {
            buf.append( phone.phoneNumber.replace( " ", "" ) );
        }

        if ( !StringUtils.isEmpty( phone.extension ) )
        {
            buf.append( '/' ).append( phone.extension.replace( " ", "" ) );
        }

        return buf.length() == 0 ? null : buf.toString();
    }

}
