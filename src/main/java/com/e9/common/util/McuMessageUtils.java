/*
 * Wraps a message body in a new Message. The new head carries the body's service ID, a total
 * length derived from the body length, and a sequence number taken from MessageSequence.
 */
package com.e9.common.util;

import com.e9.common.bean.Message;
import com.e9.common.bean.MessageBody;
import com.e9.common.bean.MessageHead;
import com.e9.doors.sequence.MessageSequence;

public class McuMessageUtils
{
    public static Message getMessage(MessageBody messageBody)
    {
        Message resultMsg = new Message();
        MessageHead messageHead = new MessageHead();
        messageHead.setTotalLenth(messageBody.getTotalLength() + 12);//总长度 + 消息头长度
        messageHead.setServiceID(messageBody.getServiceID());
        messageHead.setSequence(MessageSequence.getSequence());
        resultMsg.setMessageHead(messageHead);
        resultMsg.setMessageBody(messageBody);
        return resultMsg;
    }
    
}
