/*
 * Static helpers for phone numbers, with no instance state: they place a call, name a mobile
 * number's carrier, tell mobile numbers from others, find a country from an international prefix,
 * find a home region from bundled asset files and build a full dial string. The constant arrays
 * are shared lookup tables. NUM_TYPES pairs with INFO_TYPES and CODES with COUNTRIES by index, and
 * PROVINCES_CITYS is indexed by ids read from asset data. Most lookups normalize input the same
 * way: drop '-' and ' ', keep the text after the last comma, then cut a longer string to its last
 * 11 characters. getZone chains the others, calling getCountry first and then isTelPhone to choose
 * between the landline JSON asset and the bit-packed mobile asset.
 */
package com.huaban.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huaban.log.HuabanLog;
import com.huaban.ui.view.message.utils.Logger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneUtils {
	/**
	 * Three-digit mobile prefixes. isTelPhone accepts an 11-digit number only if it starts with
	 * one of them. getMobileOperators pairs entry i with INFO_TYPES[i], so both arrays must keep
	 * the same order and INFO_TYPES must be at least as long.
	 */
	public final static String NUM_TYPES[] = new String[] { "133", "152", "135", "145", "150", "183","181", "156", "147", "158", "139", "176","137", "131", "188", "186", "180","134", "151", "136", "184", "170", "159","182","153","155","189","157","138","187","132","177","130","185",};
    public final static String INFO_TYPES[] = new String[] { "电信", "移动", "移动", "联通", "移动", "移动","电信", "联通", "移动", "移动", "移动", "电信","移动", "联通", "移动", "联通", "电信","移动","移动","移动","移动","虚拟运营商","移动","移动","电信","联通","电信","移动","移动","移动","联通","电信","联通","联通"                                                                     };

    // 归属地名称，下标即号段数据文件中存放的编码
    public final static String PROVINCES_CITYS[] = new String[] {
        "四川省 西昌", "河北省 沧州市", "内蒙古 乌海市", "四川省 遂宁市", "贵州省 遵义市", "香港 香港特别行政区", 
        "吉林省 珲春", "吉林省 白城市", "甘肃省 武威市", "吉林省 长春市", "浙江省 金华市", "甘肃省 临夏回族自治州", 
        "山东省 临沂市", "甘肃省 金昌市", "陕西省 安康市", "广西省 贵港市", "河北省 邢台市", "贵州省 安顺市",         
        "山西省 太原市", "湖南省 株洲市", "浙江省 嘉兴市", "辽宁省 鞍山市", "辽宁省 大连市", "广东省 湛江市", 
        "福建省 三明市", "四川省 自贡市", "安徽省 滁州市", "安徽省 淮南市", "重庆市 涪陵", "安徽省 铜陵市", 
        "四川省 达州市", "重庆市 重庆", "新疆 克州", "安徽省 阜阳", "新疆 阿克苏市", "云南省 怒江傈僳族自治州", 
        "湖北省 恩施土家族苗族自治州", "广东省 珠海市", "海南省 三亚市", "贵州省 贵阳市", "陕西省 铜川市", 
        "湖北省 荆门市", "陕西省 延安市", "浙江省 杭州市", "江苏省 连云港市", "山西省 长治市", "黑龙江省 佳木斯市", 
        "宁夏 固原市", "福建省 厦门市", "吉林省 通化市", "江苏省 泰州市", "吉林省 四平市", "山东省 烟台市", 
        "辽宁省 葫芦岛市", "安徽省 黄山市", "山东省 滨州市", "山西省 大同市", "湖北省 武汉市", "山西省 吕梁市", 
        "青海省 海南藏族自治州", "河北省 衡水市", "河南省 许昌市", "江西省 抚州市", "安徽省 六安市", "广西省 来宾市", 
        "山东省 德州市", "青海省 果洛藏族自治州", "湖南省 湘潭市", "湖北省 鄂州市", "黑龙江省 大庆市", "甘肃省 酒泉市", 
        "新疆 图木舒克市", "江西省 赣州市", "山东省 枣庄市", "甘肃省 张掖市", "云南省 大理白族自治州", "四川省 眉山市", 
        "河北省 张家口市", "新疆 阿拉尔市", "福建省 南平市", "山东省 日照市", "广东省 佛山市", "安徽省 淮北市", 
        "浙江省 温州市", "湖北省 十堰市", "福建省 龙岩市", "福建省 宁德市", "河北省 石家庄市", "新疆 哈密市", 
        "辽宁省 营口市", "山东省 淄博市", "福建省 福州市", "海南省 海口市", "青海省 共和", "新疆 阿图什市", 
        "山西省 阳泉市", "安徽省 马鞍山市", "黑龙江省 双鸭山市", "山西省 临汾市", "安徽省 宣城市", "黑龙江省 鸡西市", 
        "新疆 昌吉市　", "河北省 廊坊市", "广西省 河池市", "陕西省 咸阳市", "新疆 吐鲁番市", "广东省 肇庆市",
        "西藏 昌都地区", "新疆 库尔勒市", "江西省 吉安市", "四川省 凉山彝族自治州", "广东省 云浮市", "江西省 宜春市", 
        "吉林省 梅河口", "内蒙古 呼和浩特市", "湖南省 长沙市", "湖南省 衡阳市", "安徽省 宿州市", "浙江省 舟山市", 
        "西藏 那曲地区", "福建省 漳州市", "山东省 潍坊市", "广东省 汕尾市", "四川省 乐山市", "云南省 迪庆藏族自治州", 
        "新疆 博乐市", "辽宁省 马鞍山市", "云南省 昭通市", "湖北省 咸宁市", "甘肃省 庆阳市", "安徽省 亳州市", 
        "山西省 忻州市", "吉林省 白山市", "云南省 玉溪市", "江苏省 常州市", "陕西省 宝鸡市", "河南省 信阳市", 
        "西藏 林芝地区", "云南省 保山市", "西藏 阿里地区", "贵州省 铜仁地区", "河南省 南阳市", "新疆 乌鲁木齐市", 
        "山东省 泰安市", "海南省 昌江黎族自治县", "甘肃省 平凉市", "云南省 红河哈尼族彝族自治州", "内蒙古 锡林郭勒盟", 
        "辽宁省 本溪市", "内蒙古 通辽市", "新疆 博尔塔拉蒙古自治州", "辽宁省 抚顺市", "江苏省 南通市", "湖南省 娄底市", 
        "天津市 天津", "广东省 潮州市", "四川省 成都市", "江西省 上饶市", "湖北省 随州市", "新疆 喀什市", 
        "河南省 商丘市", "云南省 思茅市", "吉林省 延吉", "广东省 清远市", "辽宁省 朝阳市", "安徽省 合肥市", 
        "湖南省 常德市", "四川省 巴中市", "甘肃省 甘南藏族自治州", "陕西省 商洛市", "青海省 海东地区", "山西省 晋中市", 
        "山西省 晋城市", "江苏省 淮安淮阴", "吉林省 延边朝鲜族自治州", "广西省 贺州市", "河北省 唐山市", "广东省 广州市", 
        "湖南省 邵阳市", "江苏省 苏州市", "内蒙古 东胜", "青海省 德令哈", "新疆 石河子市　", "澳门 澳门特别行政区", 
        "福建省 泉州市", "河南省 焦作市", "湖北省 神农架林区", "辽宁省 沈阳市", "重庆市 万州", "湖北省 黄冈市", 
        "内蒙古 鄂尔多斯市", "广东省 东莞市", "四川省 甘孜藏族自治州", "甘肃省 白银市", "广西省 柳州市", "云南省 西双版纳傣族自治州", 
        "湖南省 益阳市", "湖南省 张家界市", "湖南省 岳阳市", "云南省 楚雄彝族自治州", "广东省 阳江市", "河南省 平顶山市", 
        "黑龙江省 七台河市", "安徽省 蚌埠市", "山东省 菏泽", "河南省 安阳市", "云南省 德宏傣族景颇族自治州", "黑龙江省 伊春市", 
        "内蒙古 乌兰浩特", "宁夏 吴忠市", "内蒙古 呼伦贝尔市", "四川省 广元市", "广西省 防城港市", "山东省 聊城市", 
        "安徽省 池州市", "广东省 汕头市", "四川省 广安市", "新疆 伊犁", "陕西省 汉中市", "河南省 潢川", 
        "吉林省 吉林市", "四川省 宜宾市", "广东省 河源市", "四川省 内江市", "四川省 绵阳市", "广西省 钦州市", 
        "内蒙古 临河", "广东省 梅州市", "广东省 中山市", "湖北省 江汉", "江西省 景德镇市", "广东省  深圳市", 
        "广西省 桂林市", "山东省 东营市", "浙江省 宁波市", "广西省 玉林市", "黑龙江省 鹤岗市", "四川省 德阳市", 
        "广西省 南宁市", "河北省 秦皇岛市", "重庆市 黔江", "广西省 梧州市", "黑龙江省 哈尔滨市", "湖南省 永州市", 
        "安徽省 巢湖市", "内蒙古 集宁", "河北省 保定市", "青海省 海西蒙古族藏族自治州", "河南省 漯河市", "陕西省 渭南市", 
        "山东省 济南市", "广西省 崇左市", "新疆 伊犁哈萨克自治州", "西藏 山南地区", "甘肃省 定西市", "黑龙江省 牡丹江市", 
        "安徽省 芜湖市", "云南省 丽江市", "青海省 格尔木", "江西省 新余市", "河北省 承德市", "内蒙古 赤峰市", 
        "广东省 江门市", "湖北省 宜昌市", "湖南省 吉首", "四川省 攀枝花市", "青海省 西宁市", "贵州省 黔南布依族苗族自治州", 
        "江苏省 南京市", "浙江省 绍兴市", "黑龙江省 黑河市", "辽宁省 锦州市", "广东省 揭阳市", "贵州省 黔东南苗族侗族自治州", 
        "云南省 昆明市", "黑龙江省 大兴安岭地区", "辽宁省 铁岭市", "云南省 曲靖市", "内蒙古 锡林浩特", "广东省 茂名市", 
        "新疆 克拉玛依市", "辽宁省 辽阳市", "河南省 鹤壁市", "江西省 南昌市", "甘肃省 嘉峪关市", "浙江省 丽水市", 
        "新疆 伊宁市", "山东省 济宁市", "内蒙古 兴安盟", "吉林省 辽源市", "宁夏 中卫市", 
        "云南省 文山壮族苗族自治州", "宁夏 银川市", "江苏省 盐城市", "河南省 郑州市", "江西省 鹰潭市", "内蒙古 包头市", 
        "福建省 莆田市", "湖南省 郴州市", "河南省 开封市", "河南省 新乡市", "湖北省 襄樊市", "河南省 驻马店市", 
        "新疆 昌吉市", "贵州省 六盘水市", "河南省 洛阳市", "海南省 陵水黎族自治县", "湖南省 湘西土家族苗族自治州", 
        "西藏 拉萨市", "陕西省 榆林市", "山东省 莱芜市", "江苏省 宿迁市", "青海省 海晏", "山西省 朔州市", 
        "宁夏 石嘴山市", "河南省 三门峡市", "广东省 韶关市", "河南省 周口市", "山东省 威海市", "广西省 北海市", 
        "湖北省 黄石市", "安徽省 安庆市", "四川省 雅安市", "四川省 资阳市", "湖北省 荆州市", 
        "四川省 阿坝藏族羌族自治州", "浙江省 台州市", "湖南省 怀化市", "吉林省 松原市", "辽宁省 阜新市", 
        "青海省 黄南藏族自治州", "新疆 塔城市", "新疆 和田市", "江苏省 徐州市", "青海省 玉树藏族自治州", "江苏省 淮安市", 
        "江苏省 镇江市", "贵州省 毕节地区", "北京市 北京市", "江苏省 无锡市", "内蒙古 巴彦浩特", "内蒙古 巴彦淖尔市", 
        "青海省 海北藏族自治州", "黑龙江省 齐齐哈尔市", "浙江省 衢州市", "山西省 运城市", "广东省 惠州市", 
        "广西省 百色市", "江苏省 扬州市", "山东省 青岛市", "江西省 九江市", "河南省 濮阳市", "江西省 萍乡市", 
        "辽宁省 丹东市", "内蒙古 阿拉善盟", "甘肃省 天水市", "甘肃省 兰州市", "黑龙江省 绥化市", "河北省 邯郸市", 
        "新疆 阿勒泰市", "湖北省 孝感市", "浙江省 湖州市", "四川省 南充市", "辽宁省 盘锦市", "上海市 上海市", 
        "青海省 黄南州", "云南省 临沧市", "湖北省 天门市", "西藏 日喀则地区", "内蒙古 海拉尔", "甘肃省 陇南", 
        "四川省 泸州市", "陕西省 西安市", "内蒙古 乌兰察布市", "新疆 奎屯市", "贵州省 黔西南布依族苗族自治州", "广东省 深圳市"
        };

    public final static String[] AREA_CODES1 = new String[]{
          "0714","0902","0391","0419","0472","0552","0633","0903","0715","0392","0527","0553","0580","0634","0660",
          "0716","0393","0930","0473","0554","0635","0448","0743","0394","0717","0931","0474","0555","0662","($2)",
          "0906","0744","0718","0932","0475","0556","0770","0825","0851","0395","0663","0826","0691","0719","0745",
          "0933","0476","0557","0852","0771","0827","0908","0746","0692","0934","0396","0853","0477","0558","0772",
          "0909","0854","0935","0478","0559","0773","0479","0398","0855","0936","0774","0856","0937","0668","0775",
          "0883","0938","0990","0857","0776","0939","0858","0991","0777","0992","0859","0778","0886","0993","0779",
          "0887","0994","0995","0888","0510","0350","0996","0511","0997","0431","0512","020","0351","0998","0513",
          "021","0701","0432","0999","0514","022","0352","0433","0353","0515","023","0434","024","0516","0730","0354",
          "0435","0517","025","0543","0570","0731","0812","0355","0436","0571","0732","0813","0356","0437","0518",
          "0733","0357","0438","0464","0519","027","0358","0572","0734","0760","0439","028","0546","0573","0735","0816",
          "0359","029","0736","0762","0817","0467","0574","0870","0737","0763","0790","0818","0951","0468","0575",
          "0738","0791","0871","0952","0469","0576","0872","0739","0953","0577","0766","0792","0873","0954","0578",
          "0955","0793","0874","0579","0875","0794","0768","0876","0769","0795","0310","0796","0311","0877","0797",
          "0312","0878","0879","0798","0313","0314","0799","0421","010","0315","0316","0530","0370","0317","0531",
          "0318","0371","0451","0532","0319","0372","0452","0533","0722","0910","0373","0427","0453","0534","0561",
          "0911","0454","0535","0830","0482","0912","0374","0429","0455","0536","0562","0724","0750","0831","0483",
          "0349","0375","0456","0537","0563","0751","0832","0913","0457","0914","0376","0564","0538","0591","0752",
          "0833","0941","0458","0915","0377","0539","0565","0592","0753","0834","0728","0835","0459","0566","0593",
          "0754","0916","0378","0836","0943","0755","0917","0379","0837","0594","0756","0970","0595","0757","0838",
          "0919","0971","0891","0596","0758","0839","0972","0892","0973","0597","0759","0893","0598","0974","0894",
          "0975","0599","0895","0976","0410","0896","0411","0977","0897","0412","0979","0898","0413","0440","0414",
          "0710","0415","0711","0335","0416","0523","0712","0470","0417","0550","0631","0901","0713","0418","0471",
          "0551","0632"};
    
    
    /**
     * Country names paired by index with CODES. getCountry walks CODES and reads COUNTRIES at the
     * same index, so adding or removing an entry in one array shifts every later result unless the
     * other changes the same way.
     */
    public final static String[] COUNTRIES = new String[] 
          {"安道尔共和国", "阿拉伯联合酋长国", "阿富汗", "安提瓜和巴布达", 
          "安圭拉岛", "阿尔巴尼亚", "亚美尼亚", "阿森松", "安哥拉", "阿根廷", "奥地利", "澳大利亚", "阿塞拜疆", "巴巴多斯", 
          "孟加拉国", "比利时", "布基纳法索", "保加利亚", "巴林", "布隆迪", "贝宁", "巴勒斯坦", "百慕大群岛", "文莱", 
          "玻利维亚", "巴西", "巴哈马", "博茨瓦纳", "白俄罗斯", "伯利兹", "加拿大", "开曼", "中非共和国", "刚果", "瑞士", 
          "库克群岛", "智利", "喀麦隆", "中国", "哥伦比亚", "哥斯达黎加", "捷克", "古巴", "塞浦路斯", "捷克", "德国", 
          "吉布提", "丹麦", "多米尼加共和国", "阿尔及利亚", "厄瓜多尔", "爱沙尼亚", "埃及", "西班牙", "埃塞俄比亚", "芬兰", 
          "斐济", "法国", "加蓬", "英国", "格林纳达", "格鲁吉亚", "法属圭亚那", "加纳", "直布罗陀", "冈比亚", "几内亚", 
          "希腊", "危地马拉", "关岛", "圭亚那", "香港特别行政区", "洪都拉斯", "海地", "匈牙利", "印度尼西亚", "爱尔兰", 
          "以色列", "印度", "伊拉克", "伊朗", "冰岛", "意大利", "象牙", "牙买加", "约旦", "日本", "肯尼亚", "吉尔吉斯坦", 
          "柬埔寨", "朝鲜", "韩国", "科特迪瓦共和国", "科威特", "哈萨克斯坦", "老挝", "黎巴嫩", "圣卢西亚", "列支敦士登", 
          "斯里兰卡", "利比里亚", "莱索托", "立陶宛", "卢森堡", "拉脱维亚", "利比亚", "摩洛哥", "摩纳哥", "摩尔多瓦", 
          "马达加斯加", "马里", "缅甸", "蒙古", "澳门", "蒙特塞拉特岛", "马耳他", "马里亚纳", "马提尼克", "毛里求斯", 
          "马尔代夫", "马拉维", "墨西哥", "马来西亚", "莫桑比克", "纳米比亚", "尼日尔", "尼日利亚", "尼加拉瓜", "荷兰", 
          "挪威", "尼泊尔", "荷属安的列", "瑙鲁", "新西兰", "阿曼", "巴拿马", "秘鲁", "法属玻利尼西亚", "巴布亚新几内亚", 
          "菲律宾", "巴基斯坦", "波兰", "波多黎各", "葡萄牙", "巴拉圭", "沙特阿拉伯", "所罗门群岛", "塞舌尔", "苏丹", 
          "瑞典", "新加坡", "斯洛文尼亚", "斯洛伐克", "塞拉利昂", "圣马力诺", "萨摩亚", "San", "塞内加尔", "索马里", 
          "苏里南", "圣多美和普林西比", "萨尔瓦多", "叙利亚", "斯威士兰", "乍得", "多哥", "泰国", "塔吉克斯坦", "土库曼斯坦", 
          "突尼斯", "汤加", "土耳其", "特立尼达和多巴哥", "台湾省", "坦桑尼亚", "乌克兰", "乌干达", "美国", "乌拉圭", 
          "乌兹别克斯坦", "圣文森特岛", "委内瑞拉", "越南", "也门", "南斯拉夫", "南非", "赞比亚", "扎伊尔", "津巴布韦"};
    
    /**
     * Calling codes are written without the leading "00" or "+". Some codes are prefixes of
     * others, such as "1" and "1264", and some repeat, which is why getCountry keeps the longest
     * match and, among equal lengths, the first index.
     */
    public final static String[] CODES =  new String[] 
          {"376", "971", "93", "268", "1264", "355", "374", "247", "244", "54", "43", "61", "994", "1246", "880", "32", "226",
          "359", "973", "257", "229", "970", "1441", "673", "591", "55", "1242", "267", "375", "501", "1", "1345", "236",
          "242", "41", "682", "56", "237", "86", "57", "506", "420", "53", "357", "420", "49", "253", "45", "1809", "213",
          "593", "372", "20", "34", "251", "358", "679", "33", "241", "44", "1809", "995", "594", "233", "350", "220", "224", "30",
          "502", "1671", "592", "852", "504", "509", "36", "62", "353", "972", "91", "964", "98", "354", "39", "225", "1876", "962", "81",
          "254", "331", "855", "850", "82", "225", "965", "327", "856", "961", "1758", "423", "94", "231", "266", "370",
          "352", "371", "218", "212", "377", "373", "261", "223", "95", "976", "853", "1664", "356", "1670", "596", "230",
          "960", "265", "52", "60", "258", "264", "977", "234", "505", "31", "47", "977", "599", "674", "64", "968", "507", "51",
          "689", "675", "63", "92", "48", "787", "351", "595", "966", "677", "248", "249", "46", "65", "386", "421", "32", "378", "684",
          "685", "221", "252", "597", "239", "503", "963", "268", "235", "228", "66", "992", "993", "216", "676", "90", "1809", "886",
          "255", "380", "256", "1", "598", "233", "1784", "58", "84", "967", "381", "27", "260", "243", "263"} ;
 
    /**
     * Uses ACTION_CALL, which starts the call at once instead of opening the dialer, so the app
     * needs call permission. Uri.fromParts encodes the number as the scheme-specific part. Any
     * exception from startActivity is caught and shown as a long toast, so the caller never sees a
     * failure.
     */
    public static void callByPhone(final Context context, String phoneNumber) {
		try {
			Intent myIntentDial = new Intent(Intent.ACTION_CALL,
					Uri.fromParts("tel", phoneNumber, null));
			context.startActivity(myIntentDial);
		} catch (Exception e) {
			// 没有电话应用 或 被安全软件阻拦
			Toast.makeText(context, "呼叫失败,如遇到杀毒软件提示,请点击允许.", Toast.LENGTH_LONG)
					.show();
		}
	}  
 
    /**
     * 功 能： 得到运营商 1：电信 2：移动 3：联通 0：其他  
     * @param mobileNumber 需验证电话
     */
    public static int getMobileSP(String mobileNumber) {
		// 0 stays the result for empty input and for any number that no pattern matches.
		int spType = 0;
		if (ToolUtils.isEmpty(mobileNumber)) {
			return spType;
		}
		// Only dashes are removed, so a number written with spaces, such as "133 1234 5678",
		// matches no pattern and yields 0. Dash removal runs before the "+86" check, so
		// "+86-133-1234-5678" becomes "13312345678" and returns 1.
		String s = mobileNumber.replaceAll("-", "");
		String Regex = "^((133)|(153)|(18[0,1,9]))\\d{8}$"; // 电信

		if (s.startsWith("+86")) {
			s = s.replaceFirst("\\+86", "");
		}
		Pattern p = Pattern.compile(Regex);
		Matcher m = p.matcher(s);
		if (m.find()) {
			spType = 1;
		} else {
			Regex = "^((13[4-9])|(147)|(15[0-2,7-9])|(18[2-4,7,8]))\\d{8}$";
			p = Pattern.compile(Regex);
			m = p.matcher(s);
			if (m.find()) {
				spType = 2;
			} else {
				Regex = "^((13[0-2])|(15[5,6])|(18[5,6]))\\d{8}$";
				p = Pattern.compile(Regex);
				m = p.matcher(s);
				if (m.find()) {
					spType = 3;
				} else {
					// Fallback for any remaining 11-digit number that starts with 13, 14, 15 or
					// 18. For example, "14512345678" fits none of the earlier patterns, reaches
					// this one and is reported as 1. A number starting with 177 fits none of them
					// and stays 0.
					Regex = "^((13)|(14)|(15)|(18))\\d{9}$";
					p = Pattern.compile(Regex);
					m = p.matcher(s);
					if (m.find()) {
						spType = 1;
					}
				}
			}
		}
		return spType;
	}

	/**
	 * 根据手机号得到运营商提示，固话返回空串
	 * 
	 * @param srcMobile 需验证电话
	 */
	public static String getMobileOperators(String srcMobile) {
		HuabanLog.i(PhoneUtils.class.getSimpleName(), "PhoneUtils.getMobileOperators start srcMobile:" + srcMobile);
        Logger.w(PhoneUtils.class.getSimpleName(), "PhoneUtils.getMobileOperators start srcMobile:" + srcMobile);
		// Empty input and anything isTelPhone rejects, landlines included, give "" rather than
		// null.
		if (isEmpty(srcMobile)) {
			return "";
		}
		if (!isTelPhone(srcMobile)) {
			HuabanLog.i(PhoneUtils.class.getSimpleName(),"PhoneUtils.getMobileOperators  srcMobile:" + srcMobile+", 固话");
	        Logger.w(PhoneUtils.class.getSimpleName(),"PhoneUtils.getMobileOperators  srcMobile:" + srcMobile+", 固话"); 
			return "";
		}
		String mobile = srcMobile.replace("-", "").replace(" ", "");

		// Only the text after the last comma is kept, as long as the comma is not the first
		// character: "x,13812345678" becomes "13812345678".
		int index = mobile.lastIndexOf(",");
		if (index > 0 && mobile.length() > index) {
			mobile = mobile.substring(index + 1);
		}

		int length = mobile.length();
		// A length of 13 to 15 is taken as an 11-digit number behind a country code, e.g.
		// "8613812345678", "+8613812345678" or "008613812345678", and only the last 11
		// characters are kept.
		if (length == 13 || length == 14 || length == 15) {
			mobile = mobile.substring(length - 11, length);
		}

		// isTelPhone cuts any length from 11 up. A 12-character input therefore passes that test,
		// is not cut here, and ends in the else branch with "".
		if (mobile.length() == 11) {
			// The prefix map is rebuilt from the two parallel arrays on every call. A prefix
			// missing from NUM_TYPES gives null from get, which becomes "" on return. For example,
			// "8613812345678" is cut to "13812345678" and looked up by "138".
			Map<String,String> CODE_OPERS = new HashMap<String,String>();
			for (int i = 0; i < NUM_TYPES.length; i++) {
				CODE_OPERS.put(NUM_TYPES[i], INFO_TYPES[i]);
			}
			String result = CODE_OPERS.get(mobile.substring(0, 3));
			HuabanLog.i(PhoneUtils.class.getSimpleName(),"PhoneUtils.getMobileOperators  mobile:" + mobile+", result:"+result);
	        Logger.w(PhoneUtils.class.getSimpleName(),"PhoneUtils.getMobileOperators  mobile:" + mobile+", result:"+result); 
			return isEmpty(result)?"":result;
		} else {
			HuabanLog.i(PhoneUtils.class.getSimpleName(),"PhoneUtils.getMobileOperators  mobile:" + mobile+", mobile.length() != 11");
	        Logger.w(PhoneUtils.class.getSimpleName(),"PhoneUtils.getMobileOperators  mobile:" + mobile+", mobile.length() != 11"); 
			return "";
		}
	}

	/**
	 * 根据号码的国际前缀（00 或 +）得到对应国家，取匹配最长的区号
	 * 
	 * @param srcMobile
	 */
	public static String getCountry(String srcMobile) {
		if (isEmpty(srcMobile)) {
			return "";
		}
		// Only dashes and spaces are removed. A number must start with "00" or "+" followed by a
		// code to match, so "13812345678" gives "".
		String tempMobile = srcMobile.replace("-", "").replace(" ", "");
		String country = "";
		int maxLKey = 0;
		for (int i = 0; i < CODES.length; i++) {
			String code = CODES[i];
			// A code replaces the current pick only when it is strictly longer. "+1264..." matches
			// both "1" and "1264" and ends with the "1264" entry. For repeated codes such as
			// "1809", the first index wins. "0086..." matches "86" and yields "中国".
			if ((tempMobile.startsWith("00" + code) || tempMobile
					.startsWith("+" + code)) && code.length() > maxLKey) {
				maxLKey = code.length();
				country = COUNTRIES[i];
			}
		}
		return country;
	}

	/**
	 * 根据号码获取归属地（省市/国家）
	 * 
	 * @param pContext
	 * @param srcMobile
	 */
	public static String getZone(Context pContext, String srcMobile) {
		if (isEmpty(srcMobile)) {
			return "";
		}
		// Any country other than China found by getCountry is returned directly. Only an empty
		// result or "中国" goes on to the region lookup.
		String country = getCountry(srcMobile);
		if ("".equals(country) || "中国".equals(country)) {
			// Non-mobile numbers take the landline branch; mobile numbers take the bit-packed
			// lookup in the else branch.
			if (!isTelPhone(srcMobile)) {
				String mobile = srcMobile.replace("-", "").replace(" ", "");

				int index = mobile.lastIndexOf(",");
				if (index > 0 && mobile.length() > index) {
					mobile = mobile.substring(index + 1);
				}

				int length = mobile.length();
				// Unlike the mobile branch, only lengths 13 and 14 are cut here, so a 15-character
				// input keeps its full form.
				if (length == 13 || length == 14) {
					mobile = mobile.substring(length - 11, length);
				}

				// Only numbers that begin with "0" after normalization are looked up in the
				// landline asset; all others get "".
				if (mobile.startsWith("0")) {
					InputStream is = null;
					BufferedReader in = null;
					String jsonStr = "";
					String phPathString = "mb/00.txt";
					// Reset so that a "中国" from getCountry is not returned when no prefix in the
					// asset matches or reading fails.
					country = "";

					try {
						is = pContext.getAssets().open(phPathString);
						in = new BufferedReader(new InputStreamReader(is));
						// The whole asset is read into one string, with line breaks dropped, and
						// parsed as a JSON object mapping prefix to place name.
						StringBuffer buffer = new StringBuffer();
						String line = "";
						while ((line = in.readLine()) != null) {
							buffer.append(line);
						}
						jsonStr = buffer.toString();

						// 区号前缀 -> 归属地
						Gson gson = new Gson();
						Type type = new TypeToken<Map<String, String>>() {
						}.getType();
						Map<String, String> map = new HashMap<String, String>();
						map = gson.fromJson(jsonStr, type);
						Set<Map.Entry<String, String>> entrySet = map.entrySet();
						// The first entry, in the map's iteration order, whose key is a prefix of
						// the number wins. When one key is a prefix of another, the result depends
						// on that order rather than on match length.
						for (Map.Entry<String, String> entry : entrySet) {
							if (mobile.startsWith(entry.getKey())) {
								country = entry.getValue();
								break;
							}
						}

						if (isEmpty(country)) {
							country = "";
						}

					} catch (Exception e) {
						// Any failure, such as a missing asset or malformed JSON, is printed and
						// leaves country as "". An empty file makes fromJson return null, and the
						// exception from calling entrySet on it is caught the same way.
						e.printStackTrace();
					} finally {
						// The reader is closed before the stream. Each close has its own try, so a
						// failure closing one does not skip the other.
						if (in != null) {
							try {
								in.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						if (is != null) {
							try {
								is.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					country = "";
				}
			} else {
				String mobile = srcMobile.replace("-", "").replace(" ", "");
				int index = mobile.lastIndexOf(",");
				if (index > 0 && mobile.length() > index) {
					mobile = mobile.substring(index + 1);
				}

				int length = mobile.length();
				if (length == 13 || length == 14 || length == 15) {
					mobile = mobile.substring(length - 11, length);
				}
				// Only an 11-digit form reaches the lookup. Those are the same 11 characters
				// isTelPhone already found numeric, so parseInt below cannot fail.
				if (mobile.length() == 11) {
					Map<Integer, String> CODE_CITYS = new HashMap<Integer, String>();
					for (int i = 0; i < PROVINCES_CITYS.length; i++) {
						CODE_CITYS.put(i, PROVINCES_CITYS[i]);
					}
					// The first two digits pick the asset file "mb/<two digits>.txt". Digits 3 to
					// 7 form a five-digit index from 0 to 99999 into that file, and the last four
					// digits are not used. For example, "13812345678" reads "mb/13.txt" at index
					// 81234.
					String qurryStr = mobile.substring(2, 7);
					String prefix = mobile.substring(0, 2);
					int qurryInt = Integer.parseInt(qurryStr);
					int begin = 0;
					int reminder = 0;
					int bitsPerDat = 0;
					InputStream raf = null;
					byte[] intByte = new byte[4];
					// 1125 bytes hold exactly 1000 nine-bit entries, since 1125 × 8 = 9000 bits.
					byte[] buffer = new byte[1125];
					// 每个号段在文件中占 9 位
					bitsPerDat = 9;
					// Entry q starts at bit 9q, so begin is its byte and reminder its bit offset
					// inside that byte, from 0 to 7. For q = 81234: 9 × 81234 = 731106, so begin =
					// 91388 and reminder = 2.
					begin = bitsPerDat * qurryInt / 8;
					reminder = bitsPerDat * qurryInt % 8;
					int pointId = -1;
					int hasReadLengh = 0;
					int readLength = 0;
					try {
						raf = pContext.getAssets().open("mb/" + prefix + ".txt");
						// Chunks are skipped until the running total passes begin. begin minus the
						// bytes read before that chunk is then used as the position of the wanted
						// byte inside the chunk just read.
						while ((readLength = raf.read(buffer)) != -1) {
							hasReadLengh += readLength;
							if (hasReadLengh <= begin) {
								continue;
							}
							intByte[0] = 0;
							intByte[1] = 0;
							int temp = begin - (hasReadLengh - readLength);
							intByte[2] = buffer[temp];
							// The second byte may lie in the next chunk. When temp is the chunk's
							// last byte, that byte is read straight from the stream, and at end of
							// stream read returns -1, which becomes the byte 0xFF.
							intByte[3] = temp + 1 < readLength ? buffer[temp + 1] : (byte) raf.read();

							// 4 byte -> int
							int firstByte = new TypeConvert().byte2int(intByte);
							// big is 511, nine one bits. region = 16 − reminder − 9 = 7 −
							// reminder, the position of the entry's lowest bit in the 16-bit
							// window formed by the two bytes. Since reminder runs from 0 to 7,
							// region stays between 0 and 7 and the nine bits always fit. In the
							// example, reminder 2 gives region 5 and mask 511 << 5, so pointId is
							// bits 5 to 13 shifted down. This holds when byte2int places
							// intByte[2] in bits 8 to 15 and intByte[3] in bits 0 to 7.
							int big = (int) (Math.pow(2, bitsPerDat) - 1);
							int region = 2 * 8 - reminder - bitsPerDat;
							big = big << region;
							pointId = (firstByte & big) >> region;

							// The all-ones value 511 counts as no entry. Like a file too short to
							// reach begin or any read failure, it leaves pointId at -1, so the
							// method returns "".
							if (pointId == 511) {
								pointId = -1;
							}
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (raf != null) {
							try {
								raf.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					if (-1 == pointId) {
						return "";
					}
					// pointId indexes PROVINCES_CITYS through CODE_CITYS. An id beyond the array
					// has no key, and the null from get is returned as is.
					country = CODE_CITYS.get(pointId);
				} else {
					country = "";
				}
			}
		}
		return country;
	}

	/**
	 * 功 能：判断是否为手机号
	 * 
	 * @param srcMobile
	 */
	public static boolean isTelPhone(String srcMobile) {
		if (isEmpty(srcMobile)) {
			return false;
		}
		String mobile = srcMobile.replace("-", "").replace(" ", "");
		int index = mobile.lastIndexOf(",");
		if (index > 0 && mobile.length() > index) {
			mobile = mobile.substring(index + 1);
		}

		int length = mobile.length();
		// Any string of 11 or more characters is cut to its last 11, which drops country prefixes.
		// "+86 138-1234-5678" becomes "+8613812345678" and then "13812345678", which is numeric
		// and starts with "138" from NUM_TYPES, so the result is true.
		if (length >= 11) {
			mobile = mobile.substring(length - 11, length);
		}
		if (!isNumeric(mobile)) {
			return false;
		}
		// isNumeric accepts the empty string, so short input, including the empty text after a
		// trailing comma, is rejected only by this length test.
		if (mobile.length() != 11) {
			return false;
		}

		if (mobile.startsWith("1")) {
			for (int i = 0; i < NUM_TYPES.length; i++) {
				if (mobile.startsWith(NUM_TYPES[i])) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 功 能：判断是否为数字
	 * 
	 * @param str
	 */
	public static boolean isNumeric(String str) {
		// The pattern is compiled on each call. "*" lets the empty string match, and only ASCII
		// digits 0 to 9 count.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	/**
	 * 功 能：判空
	 * 
	 * @param str
	 */
	public static boolean isEmpty(CharSequence str) {
		if (str == null || str.length() == 0)
			return true;
		else
			return false;
	}

	/**
	 * 功 能：组成完整的拨号串号码 ; (*#)等拼接的号 原样返回
	 * 
	 * @param areacode
	 * @param srcMobile
	 */
	public static String proPhone(String areacode, String srcMobile) {
		if (isEmpty(srcMobile)) {
			return srcMobile;
		}

		// Strings holding "#", ";", "*" or a lowercase "p" are returned unchanged, before any
		// area-code or digit check.
		if (srcMobile.contains("#") || srcMobile.contains(";")
				|| srcMobile.contains("*") || srcMobile.contains("p")) {
			return srcMobile;
		}

		// The area code is normalized even when it is not used below. Null or "" becomes "755",
		// and a leading "00" and then one "0" are stripped, so "0755" gives "755" and "00852"
		// gives "852".
		if (areacode == null || "".equals(areacode)) {
			areacode = "755";// 默认区号
		} else {
			if (areacode.startsWith("00")) {
				areacode = areacode.substring(2, areacode.length());
			}
			if (areacode.startsWith("0")) {
				areacode = areacode.substring(1, areacode.length());
			}
		}
		// '+' is ignored only for this test; any other non-digit returns the input unchanged.
		if (!isNumeric(srcMobile.replace("-", "").replace(" ", "")
				.replace("+", ""))) {
			return srcMobile;
		}

		String phone_number = srcMobile.replace("-", "").replace(" ", "");

		String newPhone = "";
		// Branch order matters. The "400", "800" and "950" prefixes come first, and "00" is tested
		// before "0" so an international prefix is not read as a leading zero. Each of the first
		// four only adds "86": "4001234567" becomes "864001234567".
		if (phone_number.startsWith("400")) {
			newPhone = "86" + phone_number;
		} else if (phone_number.startsWith("800")) {
			newPhone = "86" + phone_number;
		} else if (phone_number.startsWith("95040")) {
			newPhone = "86" + phone_number;
		} else if (phone_number.startsWith("95013")) {
			newPhone = "86" + phone_number;
		} else if (phone_number.startsWith("00")) {
			// "008613812345678" becomes "8613812345678". Any other "00" number keeps its "00":
			// "0085212345678" stays as it is.
			newPhone = phone_number.substring(2, phone_number.length());
			if (!newPhone.startsWith("86")) {
				newPhone = phone_number;
			}
		} else if (phone_number.startsWith("+")) {
			// "+8613812345678" becomes "8613812345678", while "+85212345678" becomes
			// "0085212345678", so other countries keep an international prefix.
			newPhone = phone_number.substring(1, phone_number.length());
			if (!newPhone.startsWith("86")) {
				newPhone = "00" + newPhone;
			}
		} else if (phone_number.startsWith("86")) {
			newPhone = phone_number;
		} else if (phone_number.startsWith("0")) {
			// A leading zero is replaced by "86": "075512345678" gives "8675512345678".
			String temp_phone = phone_number.substring(1, phone_number.length());
			newPhone = "86" + temp_phone;
		} else {
			// Remaining numbers have no prefix. Numbers PhoneFormat.vldExtensionNum accepts are
			// kept, numbers PhoneFormat.isMobileNO accepts get "86", and the rest are taken as
			// local landlines with the area code added, so "12345678" with area code "0755" gives
			// "8675512345678".
			if (PhoneFormat.vldExtensionNum(phone_number)) {
				newPhone = phone_number;
			} else {
				if (PhoneFormat.isMobileNO(phone_number)) {
					newPhone = "86" + phone_number;
				} else {
					newPhone = "86" + areacode + phone_number;
				}
			}
		}
		return newPhone;
	}

    
}
