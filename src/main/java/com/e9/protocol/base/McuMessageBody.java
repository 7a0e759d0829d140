package com.e9.protocol.base;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * this class means mcu protocol for body.
 * 
 */
public abstract class McuMessageBody {

    /**
     * parse body contents. throw when parse error.
     * 
     * @param dataIn body input stream
     * @throws Exception
     */
    public void parse(DataInputStream dataIn) throws Exception {
        parseBody(dataIn);
    }

    public void parseBody(int length, DataInputStream dataIn) throws IOException {}

    /**
     * pack body contents as bytes. throw when pack error.
     * 
     * @return body contents as bytes.
     * @throws IOException
     */
    public byte[] packAsBytes() throws Exception {

        ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(bytesOut);

        try {
            // packBody writes into bytesOut. The bytes are then copied out, the buffer is reset
            // and the copy is written back, so the result is exactly what packBody wrote.
            packBody(dataOut);
            byte[] body = bytesOut.toByteArray();
            bytesOut.reset();
            dataOut.write(body);
        } catch (IOException ex) {
            throw ex;
        }

        return bytesOut.toByteArray();
    }

    /**
     * Lists every getter-based property of this body with its value.
     * 
     * @return a string representation of the object.
     */
    @Override
    public String toString() {

        StringBuffer strBuf = new StringBuffer("\r\n");

        strBuf.append(super.toString());
        strBuf.append(":{\r\n");
        // getMethods returns public methods only, including inherited ones. Their order is not
        // fixed, so the order of listed properties can vary.
        Method[] methods = this.getClass().getMethods();
        String methodName;
        String propertyName;
        for (Method method : methods) {
            methodName = method.getName();
            // Any public method starting with "get" is called, including ones that take arguments.
            // getClass is excluded because every object has it.
            if (methodName.startsWith("get") && !methodName.equals("getClass")) {
                propertyName = method.getName().substring(3);
                strBuf.append("\t");
                strBuf.append(propertyName);
                strBuf.append(" = ");
                try {
                    Object o = method.invoke(this);
                    // ServiceID is shown in hex, for example 4097 prints as 0x1001. Its getter
                    // must return an Integer, otherwise the cast fails and the value prints as
                    // null.
                    if ("ServiceID".equals(propertyName)) {
                        o = "0x" + Integer.toHexString((Integer) o);
                    }
                    strBuf.append(o);
                } catch (Exception e) {
                    strBuf.append("null");
                }
                strBuf.append("\r\n");
            }
        }
        strBuf.append("}");
        return strBuf.toString();
    }

    /**
     * pack body contents to dataOut. throw when pack error.
     * 
     * @param dataOut packet output stream
     * @throws IOException
     */
    abstract protected void packBody(DataOutputStream dataOut) throws IOException;

    /**
     * parse body contents. throw when parse error.
     * 
     * @param dataIn packet input stream
     * @throws IOException
     */
    abstract protected void parseBody(DataInputStream dataIn) throws IOException;

    abstract public boolean validate();
}
