/*
 * Checks AutocallDataResolver.readDataFromFile on files written as GBK into the cache directory:
 * one accepted file and three refused ones. A successful read returns an array whose first element
 * is the list of RecordItemHolder kept and whose second prints the repeated numbers. A refusal is
 * an exception whose message is the user-facing text.
 */
package com.huaban.ui.view.autocall.data;

import static org.junit.Assert.*;

import com.huaban.ui.view.autocall.data.bean.RecordItemHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AutocallDataResolverTest {

	private final AutocallDataResolver resolver = new AutocallDataResolver();

	/** The rules of a number file: GBK, "name<TAB>number" per line, header and blanks skipped, repeats apart. */
	@Test
	@SuppressWarnings("unchecked")
	public void readsNumberFilesByTheirRules() throws Exception {
		// Expected: two holders in file order, the number kept with its spaces as written, and the
		// repeated line's number listed in result[1].
		Object[] result = resolver.readDataFromFile(file("a.txt", "姓名\t号码\n张三\t138 0000 0001\n \t13800000009\n李四\t13800000002\n张三\t138 0000 0001\n\n王五\t13800000003\n"));
		List<RecordItemHolder> records = (List<RecordItemHolder>) result[0];
		assertEquals(2, records.size());
		assertEquals("张三", records.get(0).getRecordItem().getName());
		assertEquals("138 0000 0001", records.get(0).getRecordItem().getNumber());
		assertEquals("李四", records.get(1).getRecordItem().getName());
		assertEquals("[138 0000 0001]", result[1].toString());

		assertRefused("文件格式错误，请选择txt文件！", file("a.csv", "张三\t13800000001\n"));
		assertRefused("文件内容格式错误！", file("b.txt", "张三\t13800000001\n李四 13800000002\n"));
		StringBuilder big = new StringBuilder();
		// Appends until the text exceeds 50*1024 characters; in GBK each Chinese character takes
		// two bytes, so the file is over 50K in bytes as well.
		while (big.length() <= 50 * 1024) {
			big.append("张三\t13800000001\n");
		}
		assertRefused("文件已超过50K，不允许导入！", file("c.txt", big.toString()));
	}

	/**
	 * Passes only if readDataFromFile throws with exactly this message; fail throws an
	 * AssertionError, an Error rather than an Exception, so it escapes the catch.
	 */
	private void assertRefused(String message, String path) {
		try {
			resolver.readDataFromFile(path);
			fail("read " + path);
		} catch (Exception e) {
			assertEquals(message, e.getMessage());
		}
	}

	private static String file(String name, String content) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(f);
		// GBK bytes, the encoding the resolver's rules expect.
		out.write(content.getBytes("GBK"));
		out.close();
		return f.getPath();
	}
}
