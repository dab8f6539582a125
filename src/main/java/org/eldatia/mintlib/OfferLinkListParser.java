package org.eldatia.mintlib;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class OfferLinkListParser implements JsonCallback {
	final TokenRequest callback;

	private static final String[] keys;
	// Decodes the obfuscated JSON keys.
	static {
		String[] pieces = new String[3];
		String packed = "3$\u001b\u0014t'\u00042#\u0010\u0014\u0003)0\u0011";
		int count = 0;
		int start = -1;
		int step = 6;
		while (true) {
			char[] c = packed.substring(start + 1, start + 1 + step).toCharArray();
			int k = 0;
			do
			{
				switch (k % 7)
				{
					case 0: c[k] ^= '\\'; break;
					case 1: c[k] ^= 'B'; break;
					case 2: c[k] ^= '}'; break;
					case 3: c[k] ^= 'q'; break;
					case 4: c[k] ^= '\u0006'; break;
					case 5: c[k] ^= 'T'; break;
					default: c[k] ^= 'q'; break;
				}
				++k;
			} while (k < c.length);
			pieces[count++] = new String(c).intern();
			start += 1 + step;
			if (start >= 15) {
				break;
			}
			step = packed.charAt(start);
		}
		keys = pieces;
	}

	OfferLinkListParser(TokenRequest callback) {
		this.callback = callback;
	}

	@Override
	public void onError(int status, String msg) {
		callback.callback.onError(status, msg);
	}

	@Override
	public void onSuccess(JSONObject j) {
		try {
			JSONArray a = j.getJSONArray(keys[0]);
			ArrayList<HashMap<String,String>> offerList = new ArrayList<>();

			for(int i=0;i<a.length();i++) {
				JSONObject obj = a.getJSONObject(i);
				HashMap<String,String> offerHashMap = new HashMap<>();
				offerHashMap.put("name",obj.getString(keys[1]));
				offerHashMap.put("url",obj.getString(keys[2]));
				offerList.add(offerHashMap);
				if(GetAuth.retryCount != 0) {
					break;
				}
			}
			callback.callback.onSuccessListHashMap(offerList);
		}
		catch (Exception e) {
			callback.callback.onError(0, ""+e.getMessage());
		}
	}
}
