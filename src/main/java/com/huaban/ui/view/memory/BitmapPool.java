package com.huaban.ui.view.memory;

import android.content.Context;
import android.graphics.Bitmap;

import com.huaban.ui.view.message.dbhelper.SmsHelper;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 联系人图片池: the photos of contacts, read once from the contacts provider and kept while memory
 * allows. Contacts without a photo are remembered, so they are not read again.
 */
public class BitmapPool {
	private Map<Long, SoftReference<Bitmap>> pool = new HashMap<Long, SoftReference<Bitmap>>();
	private Set<Long> noPhoto = new HashSet<Long>();

	/**
	 * Returns the contact's photo, or null when the contact has none.
	 */
	public synchronized Bitmap getBitmapFromContacts(Context context, long contactId) {
		if (noPhoto.contains(contactId)) {
			return null;
		}
		SoftReference<Bitmap> ref = pool.get(contactId);
		Bitmap bitmap = ref == null ? null : ref.get();
		if (bitmap == null) {
			try {
				bitmap = SmsHelper.getIconByContactId(context, contactId);
			} catch (Exception e) {
				bitmap = null;
			}
			if (bitmap == null) {
				noPhoto.add(contactId);
			} else {
				pool.put(contactId, new SoftReference<Bitmap>(bitmap));
			}
		}
		return bitmap;
	}
}
