package org.eldatia.mintlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class TrackerRefreshTask implements Runnable {
	final Context context;
	final String key;

	private static final String[] prefKeys;
	// Decodes the obfuscated preference keys.
	static {
		String[] pieces = new String[2];
		String packed = "\u0008lp/<,^\u0006\u000e{}#6-";
		int count = 0;
		int start = -1;
		int step = 7;
		while (true) {
			char[] c = packed.substring(start + 1, start + 1 + step).toCharArray();
			int k = 0;
			do
			{
				switch (k % 7)
				{
					case 0: c[k] ^= '|'; break;
					case 1: c[k] ^= '\u001E'; break;
					case 2: c[k] ^= '\u0011'; break;
					case 3: c[k] ^= 'L'; break;
					case 4: c[k] ^= 'W'; break;
					case 5: c[k] ^= 'I'; break;
					default: c[k] ^= ','; break;
				}
				++k;
			} while (k < c.length);
			pieces[count++] = new String(c).intern();
			start += 1 + step;
			if (start >= 14) {
				break;
			}
			step = packed.charAt(start);
		}
		prefKeys = pieces;
	}

	final SharedPreferences prefs;
	final StringCallback listener;

	TrackerRefreshTask(Context context, String trackingKey, SharedPreferences prefs, StringCallback listener) {
		this.context = context;
		this.key = trackingKey;
		this.prefs = prefs;
		this.listener = listener;
	}

	@Override
	public void run() {
		if(Tracker.isInstalled(context, key)) {
			long diff = System.currentTimeMillis() - 155518199999L;
			String k = Crypto.encodeWithChecksum(prefKeys[0], key, true);
			long l = prefs.getLong(k, 1L);
			if(l != 1 && l < diff) {
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
				sp.edit().putBoolean(prefKeys[1], true).apply();
				prefs.edit().remove(k).apply();
				Tracker.track(context, sp, key);
				listener.onSuccess(key);
			}
			if(GetAuth.retryCount == 0) {
				return;
			}
		}
		if(Tracker.getExpiry() > System.currentTimeMillis()) {
			Tracker.getHandler().postDelayed(Tracker.getRefreshTask(), 5000);
		}
	}
}
