package com.huaban.ui.view.kb;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.huaban.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The description field keeps 100 bytes (desc varchar(100)), the template fields 400 (content varchar(400)). */
@RunWith(RobolectricTestRunner.class)
public class MaxByteLengthEditTextTest {

	@Before
	public void setUp() throws Exception {
		KbTestSupport.cleanDatabase();
	}

	private static String repeat(String s, int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(s);
		}
		return sb.toString();
	}

	private static int bytes(CharSequence s) {
		return s.toString().getBytes().length;
	}

	@Test
	public void inputIsCutAtTheByteCapOfItsColumn() {
		// a follow-up description handed in longer than the column: 40 CJK chars are 120 bytes
		Intent intent = new Intent().putExtra("desc", repeat("意", 40));
		FollowUpDescActivity descScreen = Robolectric.buildActivity(FollowUpDescActivity.class, intent).setup().get();
		MaxByteLengthEditText desc = (MaxByteLengthEditText) descScreen.findViewById(R.id.et_desc_new);
		assertEquals(repeat("意", 33), desc.getText().toString());

		// typed text goes in as far as it fits; into the full field nothing goes
		desc.getText().append("ab");
		assertEquals(repeat("意", 33) + "a", desc.getText().toString());
		desc.getText().append("c");
		assertEquals(100, bytes(desc.getText()));
		desc.getText().delete(0, 2);
		desc.getText().insert(0, "😀😀");
		// a 4-byte emoji fits once and is never split
		assertEquals("😀" + repeat("意", 31) + "a", desc.getText().toString());

		// an SMS template holds 400 bytes
		NewSmsTempActivity smsScreen = Robolectric.buildActivity(NewSmsTempActivity.class).setup().get();
		MaxByteLengthEditText sms = (MaxByteLengthEditText) smsScreen.findViewById(R.id.sms_input);
		sms.setText(repeat("短信", 100));
		assertEquals(399, bytes(sms.getText()));
		assertEquals(133, sms.getText().length());
	}
}
