/*
 * Produces a bitmap for a contact. loadPhoto reads the photo blob from a raw contact's data rows.
 * When there is no blob, or it cannot be decoded, it falls back to loadAvatar, which paints a
 * square tile with a hashed colour and a centred initial.
 */
package com.tornenex.teleza.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.RawContacts;

/**
 * Contact pictures: the stored photo, or an avatar made of a colour taken from the number and the
 * name's first letter.
 */
public final class AvatarLoader {

	private static final int SIZE = 96;

	public static Bitmap loadAvatar(Context context, String name, String number) {
		Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The hue is the string's hash modulo 360, made non-negative by abs; for example, a hash
		// of -725 gives -5, so the hue is 5. String.valueOf turns a null number into "null", so
		// that still hashes.
		float[] hsv = { Math.abs(String.valueOf(number).hashCode() % 360), 0.6f, 0.7f };
		canvas.drawColor(Color.HSVToColor(hsv));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(SIZE / 2f);
		paint.setTextAlign(Paint.Align.CENTER);
		// A null or blank name shows "#"; any other name shows the first character of its trimmed
		// form, upper-cased.
		String letter = name == null || name.trim().length() == 0 ? "#" : name.trim().substring(0, 1).toUpperCase();
		// Ascent is negative, so subtracting half of ascent plus descent lowers the baseline until
		// the glyph sits centred vertically.
		canvas.drawText(letter, SIZE / 2f, SIZE / 2f - (paint.ascent() + paint.descent()) / 2, paint);
		return bitmap;
	}

	public static Bitmap loadPhoto(Context context, long id) {
		Cursor cursor = context.getContentResolver().query(
				ContentUris.withAppendedId(RawContacts.CONTENT_URI, id).buildUpon()
						.appendPath(RawContacts.Data.CONTENT_DIRECTORY).build(),
				new String[] { Photo.PHOTO }, RawContacts.Data.MIMETYPE + "=?", new String[] { Photo.CONTENT_ITEM_TYPE }, null);
		Bitmap photo = null;
		if (cursor != null) {
			// Only the first photo row is used; an empty result or a null blob leaves photo null.
			if (cursor.moveToFirst() && cursor.getBlob(0) != null)
				photo = BitmapFactory.decodeByteArray(cursor.getBlob(0), 0, cursor.getBlob(0).length);
			cursor.close();
		}
		// The fallback passes no name, so it shows "#", and it hashes the id's decimal text in
		// place of a number.
		return photo != null ? photo : loadAvatar(context, null, String.valueOf(id));
	}
}
