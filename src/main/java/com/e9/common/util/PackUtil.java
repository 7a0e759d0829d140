/*
 * Serializes one tagged field into a DataOutputStream as a tag-length-value record. packTLV is the
 * only public entry: it writes the tag as a 2-byte short, then doPackTLV picks an encoder from a
 * fixed table of tag numbers. Each encoder writes a 4-byte big-endian length followed by the value
 * bytes. The caller must pass a value whose runtime type matches the tag's encoder: String,
 * Integer, Byte, Long or Date. The class keeps no state, so records can be written back to back
 * into one stream in any order.
 */
package com.e9.common.util;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Holds only static helpers. The String, Integer, Byte and Long encoders cast the Object argument,
 * so a mismatched type throws ClassCastException. A null throws NullPointerException while
 * unboxing or calling getBytes. In both cases the tag has already been written to the stream.
 */
public class PackUtil {
    /**
     * Writes the tag first, then delegates. writeShort keeps only the low 16 bits of the tag, and
     * every tag in the table (at most 153) fits: tag 3 becomes bytes 00 03. Example: packTLV(3,
     * out, "ab") emits 00 03, then 00 00 00 02, then 61 62, eight bytes in all.
     */
    public static void packTLV(int tag,DataOutputStream dataOut,Object object) throws IOException{
        dataOut.writeShort((short)tag);
        doPackTLV(tag,dataOut,object);
    }

    /**
     * Maps each known tag to exactly one encoder. The tag numbers are not contiguous (1 to 9, 16
     * to 25, 32 to 41 and so on), so values in the gaps, such as 10 to 15, reach the default
     * branch.
     */
    private static void doPackTLV(int tag, DataOutputStream dataOut, Object object) throws IOException{
        switch (tag){
            case 1://Long	作战单位号  0
                packLong(dataOut,object);
                break;
            case 2://Long	人力编号	1
                packLong(dataOut,object);
                break;
            case 3://String(30)	警员名称	2
                packString(dataOut,object);
                break;
            case 4://String(50)	警员全称	3
                packString(dataOut,object);
                break;
            case 5://String(50)	警员英文名称	4
                packString(dataOut,object);
                break;
            case 6://String(30)	证件类型	5
                packString(dataOut,object);
                break;
            case 7://String(50)	证件号码	6
                packString(dataOut,object);
                break;
            case 8://String(10)	警员状态	7
                packString(dataOut,object);
                break;
            case 9://String(10)	现场状态	8
                packString(dataOut,object);
                break;
            case 16://String(10)	网格名称	9
                packString(dataOut,object);
                break;
            case 17://String(20)	手机	10
                packString(dataOut,object);
                break;
            case 18://String(20)	电话	11
                packString(dataOut,object);
                break;
            // Tags 19 and 96 route to packDate, while 40 and 52 go to packFullDate, whose body is
            // identical.
            case 19://DateTime(19)	当前所在时间	12
                packDate(dataOut,object);
                break;
            case 20://基本状态	Int	13
                packInt(dataOut,object);
                break;
            case 21://String(50)	所属组织	14
                packString(dataOut,object);
                break;
            case 22://String(10)	值勤情况	15
                packString(dataOut,object);
                break;
            case 23://String(10)	是否值班	16 不需要值班，省优化
                packString(dataOut,object);
                break;
            case 24://String(10)	页面值班状态	17  页面值班状态，省优化
                packString(dataOut,object);
                break;
            case 25://String(10)	页面上勤状态	18  页面上勤状态，
                packString(dataOut,object);
                break;
            case 32://String(50)	人员id	25
                packString(dataOut,object);
                break;
            case 33://String(100)	人员名称	26
                packString(dataOut,object);
                break;
            case 34://String(20)	性别	27
                packString(dataOut,object);
                break;
            case 35://String(100)	备注	28
                packString(dataOut,object);
                break;
            case 36://Int	图片宽度	29
                packInt(dataOut,object);
                break;
            case 37://Int	图片高度	30
                packInt(dataOut,object);
                break;
            case 38://String(20)	脚印纬度	31
                packString(dataOut,object);
                break;
            case 39://String(20)	脚印经度	32
                packString(dataOut,object);
                break;
            case 40://datetime(20)	开始时间	33
                packFullDate(dataOut,object);
                break;
            case 41://String(20)	结束时间	34
                packString(dataOut,object);
                break;
            case 48://String(10)	分类id(-1:自身	45
                packString(dataOut,object);
                break;
            case 49://String(40)	组织id	46
                packString(dataOut,object);
                break;
            case 50://String(10)	工作开始时间	47
                packString(dataOut,object);
                break;
            case 51://String(10)	工作结束时间	48
                packString(dataOut,object);
                break;
            case 52://DateTime(20)	上勤时间	49
                packFullDate(dataOut,object);
                break;
            case 53://String(50)	设备类型	50
                packString(dataOut,object);
                break;
            case 54://String(50)	翻译录音文件路径	51
                packString(dataOut,object);
                break;
            case 55://String(50)	分类id	52
                packString(dataOut,object);
                break;
            case 56://String(50)	警综查询url	53
                packString(dataOut,object);
                break;
            case 57://String(50)	渠道标识	54
                packString(dataOut,object);
                break;
            case 64://String(20)	所属组织id	55
                packString(dataOut,object);
                break;
            case 65://String(20)	所属组织名称	56
                packString(dataOut,object);
                break;
            case 66://String(20)	班组id	57
                packString(dataOut,object);
                break;
            case 67://String(20)	班组名称	58
                packString(dataOut,object);
                break;
            case 68://Byte(20)	是否违规出警标志	59
                packByte(dataOut,object);
                break;
            case 69://String(20)	打卡内容标签id	60
                packString(dataOut,object);
                break;
            case 70://String(20)	打卡内容标签名称	61
                packString(dataOut,object);
                break;
            case 71://String(20)	打卡摄像机id	62
                packString(dataOut,object);
                break;
            case 72://String(20)	打卡摄像机名称	63
                packString(dataOut,object);
                break;
            case 73://Byte(20)	是否新增	64
                packByte(dataOut,object);
                break;
            case 80://String(20)	人员组id	65
                packString(dataOut,object);
                break;
            case 81://String(20)	人员组组名	66
                packString(dataOut,object);
                break;
            case 82://String(20)	人员组组类别	67
                packString(dataOut,object);
                break;
            case 83://String(20)	人员组label	68
                packString(dataOut,object);
                break;
            case 84://Long	采样频率	69
                packLong(dataOut,object);
                break;
            case 85://Long	关键字	70
                packLong(dataOut,object);
                break;
            case 86://String(20)	方向	71
                packString(dataOut,object);
                break;
            case 87://String(20)	修复信息	72
                packString(dataOut,object);
                break;
            case 88://String(5)	车辆位置：含tetrostar点位	73
                packString(dataOut,object);
                break;
            case 89://String(3920)	设为默认的地图类型	74
                packString(dataOut,object);  //这个可能有点问题，因为数据比较长，看后期是否要处理
                break;
            case 96://DateTime	图片拍摄时间	87
                packDate(dataOut,object);
                break;
            case 97://String 	图片所在服务器地址	90
                packString(dataOut,object);
                break;
            case 98://String 	详情归档图片路径	91
                packString(dataOut,object);
                break;
            case 99://String 	警员模板文件	92
                packString(dataOut,object);
                break;
            case 100://String 	查询条件	93
                packString(dataOut,object);
                break;
            case 101://String 	算法版本	94
                packString(dataOut,object);
                break;
            case 102://Long 	数据id	95
                packLong(dataOut,object);
                break;
            case 103://String 	算法版本	96
                packString(dataOut,object);
                break;
            case 104://String 	数据来源	97
                packString(dataOut,object);
                break;
            case 105://Long 	置信度	98
                packLong(dataOut,object);
                break;
            case 112://String 	纬度信息	107
                packString(dataOut,object);
                break;
            case 113://String 	经度信息	108
                packString(dataOut,object);
                break;
            case 114://String 	图片保存地址	109
                packString(dataOut,object);
                break;
            case 115://String 	归档时间	110
                packString(dataOut,object);
                break;
            case 116://String 	orgcode	111
                packString(dataOut,object);
                break;
            case 117://String 	请求类型	112
                packString(dataOut,object);
                break;
            case 118://Long 	人体数据id	113
                packLong(dataOut,object);
                break;
            case 119://Long 	车辆数据id	114
                packLong(dataOut,object);
                break;
            case 120://Long 	人体图片数	115
                packLong(dataOut,object);
                break;
            case 121://Long 	车辆图片数	116
                packLong(dataOut,object);
                break;
            case 128://Long 	修改人id	129
                packLong(dataOut,object);
                break;
            case 129://String 	原人名	130
                packString(dataOut,object);
                break;
            case 130://String 	现人名	131
                packString(dataOut,object);
                break;
            case 131://String 	原组织id	132
                packString(dataOut,object);
                break;
            case 132://String 	现组织id	133
                packString(dataOut,object);
                break;
            case 133://String 	修改人名称	134
                packString(dataOut,object);
                break;
            case 153://String(2) 数据来源：0：旧中台，1：人力中台	154
                packString(dataOut,object);
                break;
            // An unknown tag adds nothing after the 2-byte tag already written by packTLV, and no
            // exception is raised.
            default:
                break;
        }
    }

    /**
     * The length prefix counts UTF-8 bytes, not characters. "ab" gives 2, while a two-character
     * CJK string gives 6 because each such character takes 3 bytes in UTF-8. An empty string
     * writes length 0 and no value bytes.
     */
    private static void packString(DataOutputStream dataOut, Object object) throws IOException {
        String strValue = (String)object;
        byte[] brStr =  strValue.getBytes("utf-8");
        dataOut.writeInt(brStr.length);
        // The whole array follows the prefix, so a reader takes exactly the prefixed count of
        // bytes.
        dataOut.write(brStr);
    }

    /**
     * Unboxes an Integer, so a Long or Short argument fails with ClassCastException. The length is
     * the fixed 4 bytes of a Java int: 7 becomes 00 00 00 04 followed by 00 00 00 07.
     */
    private static void packInt(DataOutputStream dataOut, Object object) throws IOException {
        int iValue =(Integer)object;
        dataOut.writeInt(4);
        dataOut.writeInt(iValue);
    }

    /**
     * Writes length 1 and a single byte. Tags 68 and 73 require a Byte object, not a Boolean or
     * Integer.
     */
    private static void packByte(DataOutputStream dataOut, Object object) throws IOException{
        byte bValue = (Byte) object;
        dataOut.writeInt(1);
        dataOut.writeByte(bValue);
    }

    /**
     * Writes length 8 followed by the big-endian long. A value passed as Integer for a Long tag
     * such as 1 or 102 throws ClassCastException rather than being widened.
     */
    private static void packLong(DataOutputStream dataOut, Object object) throws IOException{
        long lValue = (Long)object;
        dataOut.writeInt(8);
        dataOut.writeLong(lValue);
    }

    /**
     * Formats the Date through DateUtil and writes the constant 19 as the length ahead of the
     * string's bytes. Those bytes use the platform default charset rather than the UTF-8 used by
     * packString.
     */
    private static void packDate(DataOutputStream dataOut, Object object) throws IOException{
        Date dateValue = (Date)object;
        String strDate= DateUtil.date2FullSecondString(dateValue);
        byte[] brDate =  strDate.getBytes();
        dataOut.writeInt(19);
        dataOut.write(brDate);
    }

    /**
     * Produces the same length field and bytes as packDate for any given Date, so a tag could move
     * between the two without changing the wire format.
     */
    private static void packFullDate(DataOutputStream dataOut, Object object) throws IOException{
        Date dateValue = (Date)object;
        String strDate= DateUtil.date2FullSecondString(dateValue);
        byte[] brDate =  strDate.getBytes();
        dataOut.writeInt(19);
        dataOut.write(brDate);
    }

}
