/*
 * Follows the short-number-net join: queryStart offers a start command for a number, KTZongV sends
 * it by SMS, and proZongV reads the reply. Only the success reply stores the short number as the
 * access number, in memory and in the huaban preferences.
 */
package com.huaban.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.SmsManager;

import com.huaban.entity.User_Info;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZVUtilTest {

	@Test
	public void joiningTheShortNumberNetMakesItsNumberTheAccessNumber() {
		// A 130 number yields no offer, while the hyphenated 139 number yields exactly one.
		assertTrue(ZVUtil.queryStart("13012345678").isEmpty());
		List<ZVUtil.StartBean> beans = ZVUtil.queryStart("139-1234-5678");
		assertEquals(1, beans.size());
		ZVUtil.StartBean bean = beans.get(0);

		// accessNo is static, so it is reset first and the failure check below cannot pass on a
		// leftover value.
		User_Info.accessNo = "";
		ZVUtil.KTZongV(bean.cmd, bean.qnum, bean.type, bean.tonumber);
		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault())
				.getLastSentTextMessageParams();
		assertEquals(bean.tonumber, sent.getDestinationAddress());
		assertEquals(bean.cmd, sent.getText());

		// An insufficient-balance reply must leave accessNo untouched.
		ZVUtil.proZongV("话费余额不足");
		assertEquals("", User_Info.accessNo);
		ZVUtil.proZongV("您已成功加入集群网，短号" + bean.qnum);
		assertEquals(bean.qnum, User_Info.accessNo);
		assertEquals(bean.qnum, RuntimeEnvironment.getApplication()
				.getSharedPreferences("huaban", Context.MODE_PRIVATE).getString("user_accessNo", ""));
	}
}
