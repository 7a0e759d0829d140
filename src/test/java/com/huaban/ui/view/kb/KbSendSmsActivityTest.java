/*
 * Checks sending an SMS from a saved template to the number on the call screen. setUp prepares the
 * SMS provider, signs in and saves a template that contains {name} twice. The test picks that
 * template, checks that both placeholders are replaced by the name from the intent, sends it, and
 * reads back the SMS row that was written.
 */
package com.huaban.ui.view.kb;

import static com.huaban.ui.view.kb.KbTestSupport.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.huaban.R;
import com.huaban.provider.dao.KbSmsDao;
import com.huaban.ui.view.message.SmsTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** An SMS from a template, with {name} filled in, goes to the number being called. */
@RunWith(RobolectricTestRunner.class)
public class KbSendSmsActivityTest {

	@Before
	public void setUp() throws Exception {
		SmsTestSupport.setUp();
		KbTestSupport.signedIn();
		// The template is added after the others, so it lands at position 2 of the three-row list.
		KbSmsDao.getInstance(RuntimeEnvironment.getApplication()).addSms("{name}您好，资料已发到您的邮箱，{name}请查收。");
	}

	@Test
	public void aTemplateWithTheNameFilledInIsSent() throws Exception {
		// as the call screen opens it for the number on screen
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KbSendSmsActivity.class)
				.putExtra("number", "13900000001").putExtra("name", "陈先生");
		KbSendSmsActivity screen = Robolectric.buildActivity(KbSendSmsActivity.class, intent).setup().get();
		ListView templates = (ListView) screen.findViewById(R.id.contact_operta_listview);
		assertEquals(3, templates.getAdapter().getCount());

		templates.performItemClick(templates.getAdapter().getView(2, null, templates), 2, 2);
		// Both {name} placeholders are replaced, not only the first one.
		assertEquals("陈先生您好，资料已发到您的邮箱，陈先生请查收。", text(screen, R.id.et_sms_new));

		screen.findViewById(R.id.right_icon).performClick();
		assertEquals("短信已发送", ShadowToast.getTextOfLatestToast());
		// The stored SMS row joins address, body and type with "|", and type 2 is the provider's
		// sent type.
		assertEquals("13900000001|陈先生您好，资料已发到您的邮箱，陈先生请查收。|2",
				SmsTestSupport.rows("address,body,type", null));
	}
}
