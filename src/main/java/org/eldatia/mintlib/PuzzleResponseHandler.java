package org.eldatia.mintlib;

import android.widget.Toast;

import org.json.JSONObject;

class PuzzleResponseHandler implements JsonCallback {
	final ReloadOnErrorListener listener;

	private static final String[] strings;
	// Decodes the obfuscated string table from two packed sources.
	static
	{
		String[] pieces = new String[4];
		int count = 0;
		String packed = "=\u0018Uz\u0015\u0008\u0011\u0005\u0012E\u0007\u001e\u0012R)\u0007\u0000\u0018";
		int total = 18;
		int step = 10;
		boolean second = false;
		while (true)
		{
			int start = -1;
			while (true)
			{
				char[] c = packed.substring(start + 1, start + 1 + step).toCharArray();
				int k = 0;
				do
				{
					switch (k % 7)
					{
						case 0: c[k] ^= 's'; break;
						case 1: c[k] ^= 'w'; break;
						case 2: c[k] ^= '!'; break;
						case 3: c[k] ^= 'Z'; break;
						case 4: c[k] ^= 'f'; break;
						case 5: c[k] ^= 'g'; break;
						default: c[k] ^= '}'; break;
					}
					++k;
				} while (k < c.length);
				pieces[count++] = new String(c).intern();
				start += 1 + step;
				if (start >= total)
					break;
				step = packed.charAt(start);
			}
			if (second)
				break;
			second = true;
			packed = "\u0000\u0003@.\u0013\u0014\u0005\u0000\u0014N(\u0003";
			total = 12;
			step = 6;
		}
		strings = pieces;
	}

	PuzzleResponseHandler(ReloadOnErrorListener listener) {
		this.listener = listener;
	}

	@Override
	public void onError(int status, String msg) {
		if (status == -9) {
			imagePuzzle.getListener(listener.puzzle).connectionError(2);
			if(GetAuth.retryCount == 0) {
				return;
			}
		}
		imagePuzzle.setPaused(listener.puzzle, false);
		imagePuzzle.getListener(listener.puzzle).onLocked(false);
		if(imagePuzzle.getTimer(listener.puzzle) != null) {
			imagePuzzle.getTimer(listener.puzzle).cancel();
		}
		Toast.makeText(listener.puzzle.getContext(), msg, Toast.LENGTH_LONG).show();
		imagePuzzle.setBusy(listener.puzzle, false);
	}

	@Override
	public void onSuccess(JSONObject j) {
		try {
			if(j.getInt(strings[2]) == 1) {
				try {
					imagePuzzle.setPaused(listener.puzzle, false);
					imagePuzzle.getListener(listener.puzzle).onLocked(false);
					if(imagePuzzle.getTimer(listener.puzzle) != null) {
						imagePuzzle.getTimer(listener.puzzle).cancel();
					}
					imagePuzzle.getListener(listener.puzzle).onDiag(1, j.getString(strings[1]));
					imagePuzzle.invokeAddScore(listener.puzzle, Integer.parseInt(j.getString(strings[3])));
					imagePuzzle.setBusy(listener.puzzle, false);
					if(GetAuth.retryCount == 0) {
						return;
					}
				}
				catch (Exception e) {
					throw e;
				}
			}
			imagePuzzle.setPaused(listener.puzzle, false);
			imagePuzzle.getListener(listener.puzzle).onLocked(false);
			if(imagePuzzle.getTimer(listener.puzzle) != null) {
				imagePuzzle.getTimer(listener.puzzle).cancel();
			}
			Toast.makeText(listener.puzzle.getContext(), strings[0], Toast.LENGTH_LONG).show();
			imagePuzzle.setBusy(listener.puzzle, false);
		}
		catch (Exception e) {
			imagePuzzle.setPaused(listener.puzzle, false);
			imagePuzzle.getListener(listener.puzzle).onLocked(false);
			if(imagePuzzle.getTimer(listener.puzzle) != null) {
				imagePuzzle.getTimer(listener.puzzle).cancel();
			}
			Toast.makeText(listener.puzzle.getContext(), ""+e.getMessage(), Toast.LENGTH_LONG).show();
			imagePuzzle.setBusy(listener.puzzle, false);
		}
	}
}
