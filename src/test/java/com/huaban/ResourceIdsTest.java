/*
 * Checks that the resource ids aapt wrote to its R.java match the ids compiled into com.huaban.R.
 * Each nested class block of the aapt file is found by regex, and each of its int entries is
 * compared by reflection with the static field of the same name in the matching R$ class. Entries
 * that the compiled class lacks are skipped.
 */
package com.huaban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** aapt must give every resource the id that R.java (first-commit code, compiled by the app) gives it. */
public class ResourceIdsTest {

	@Test
	public void aaptGivesEachResourceTheIdOfRJava() throws Exception {
		Path aaptR = Paths.get(System.getProperty("aapt.r", "target/aapt/com/huaban/R.java"));
		String text = new String(Files.readAllBytes(aaptR), StandardCharsets.UTF_8);
		// The lazy DOTALL match ends each block at the first newline followed by four spaces and a
		// brace. If the file is indented any other way, no class matches and only the final check
		// fails.
		Matcher type = Pattern.compile("public static final class (\\w+) \\{(.*?)\\n    \\}", Pattern.DOTALL).matcher(text);
		int checked = 0;
		while (type.find()) {
			Class<?> rType = Class.forName("com.huaban.R$" + type.group(1));
			Matcher entry = Pattern.compile("int (\\w+)=(0x[0-9a-f]+);").matcher(type.group(2));
			while (entry.find()) {
				Field field;
				try {
					field = rType.getField(entry.group(1));
				} catch (NoSuchFieldException notInRJava) {
					continue; // an id only a layout names
				}
				// Decoding as a long and then casting keeps hex ids of 0x80000000 and up from
				// overflowing the parse.
				assertEquals(type.group(1) + "/" + entry.group(1), field.getInt(null), (int) Long.decode(entry.group(2)).longValue());
				checked++;
			}
		}
		// This catches a pattern that silently matched nothing.
		assertTrue("no resource was checked", checked > 0);
	}
}
