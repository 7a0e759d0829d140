/*
 * Generic holder of one TLV item: a tag, a length and a typed value, each set on its own. Nothing
 * ties the length to the value, so whoever fills it must keep them consistent; toString prints all
 * three and shows null fields as "null".
 */
package com.e9.addressbook.protocols;

import com.e9.addressbook.constants.TagEnum;

/**
 * 一个TLV字段：标签、长度和值
 *
 * @param <T> 值的类型
 */
public class TlvField<T>
{

    private TagEnum tag;

    private Integer length;

    private T value;


    public TlvField()
    {
    }


    public TagEnum getTag()
    {
        return tag;
    }


    public void setTag( final TagEnum tag )
    {
        this.tag = tag;
    }


    public Integer getLength()
    {
        return length;
    }


    public void setLength( final Integer length )
    {
        this.length = length;
    }


    public T getValue()
    {
        return value;
    }


    public void setValue( final T value )
    {
        this.value = value;
    }


    @Override
    public String toString()
    {
        return "TlvField [tag=" + tag + ", length=" + length + ", value=" + value + "]";
    }

}
