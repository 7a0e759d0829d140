/*
 * Extends ByteArrayOutputStream with writes at an absolute buffer position, so a caller can
 * overwrite bytes already written or write past the current end. The positional write grows buf
 * when needed, copies the bytes in, and raises count only when the write ends beyond it.
 */
package com.e9.protocol.utils;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Array;

/**
 * 扩展的ByteArrayOutputStream，增加了按指定位置写入的write方法
 *
 */
public class ByteArrayOutputStreamEx extends ByteArrayOutputStream {

    public ByteArrayOutputStreamEx() {
        super();
    }

    public ByteArrayOutputStreamEx(int size){
        super(size);
    }

    /**
     * 从缓冲区的filePos位置开始写入，必要时扩容
     */
    public void write(byte[] b, int off, int len, int filePos) {
        if (off < 0 || off > b.length || len < 0 || (off + len) > b.length || (off + len) < 0) {
            throw new IndexOutOfBoundsException();
        } else if (len == 0) {
            return;
        }
        // newcount is the end offset of this write; e.g. filePos 10 and len 4 give 14, and buf
        // grows to the larger of 14 and double its length.
        int newcount = filePos + len;
        if (newcount > buf.length) {
            buf = arraysCopyOf(buf,Math.max(buf.length << 1, newcount));
        }
        System.arraycopy(b, off, buf, filePos, len);
        // Overwriting inside the written region leaves count, and so size() and toByteArray(),
        // unchanged.
        if (newcount > count) {
            count = newcount;
        }
    }

    /**
     * Returns a new byte array of newLength holding original's bytes, truncated if newLength is
     * shorter.
     */
    private final byte[] arraysCopyOf(byte[] original, int newLength) {
        @SuppressWarnings("unchecked")
        Class<byte[]> cls = (Class<byte[]>) original.getClass() ;
        Class<?> ty = cls.getComponentType() ;
        byte[] array = (byte[]) Array.newInstance(ty,newLength) ;
        System.arraycopy(original, 0, array, 0, original.length <= newLength ? original.length : newLength) ;
        return array ;
    }

    /**
     * A null array writes nothing.
     */
    public void write(byte[] b, int filePos){
        if(b != null){
            write(b, 0, b.length, filePos);
        }
    }
}
