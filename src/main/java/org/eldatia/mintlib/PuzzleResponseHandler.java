package org.eldatia.mintlib;

import android.widget.Toast;

import org.json.JSONObject;

class PuzzleResponseHandler implements ResponseListener {
	final ReloadOnErrorListener listener;

	private static final String[] strings;
	// Decodes the obfuscated string table from two packed sources.
	static
	{
		String[] pieces = new String[4];
		int count = 0;
		String packed = "";
		int total = 21;
		int step = 13;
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
			packed = "";
			total = 14;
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
		imagePuzzle.setLocked(listener.puzzle, false);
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
					imagePuzzle.setLocked(listener.puzzle, false);
					imagePuzzle.getListener(listener.puzzle).onLocked(false);
					if(imagePuzzle.getTimer(listener.puzzle) != null) {
						imagePuzzle.getTimer(listener.puzzle).cancel();
					}
					imagePuzzle.getListener(listener.puzzle).onDiag(1, j.getString(strings[1]));
					imagePuzzle.setValue(listener.puzzle, Integer.parseInt(j.getString(strings[3])));
					imagePuzzle.setBusy(listener.puzzle, false);
					if(GetAuth.retryCount == 0) {
						return;
					}
				}
				catch (Exception e) {
					throw e;
				}
			}
			imagePuzzle.setLocked(listener.puzzle, false);
			imagePuzzle.getListener(listener.puzzle).onLocked(false);
			if(imagePuzzle.getTimer(listener.puzzle) != null) {
				imagePuzzle.getTimer(listener.puzzle).cancel();
			}
			Toast.makeText(listener.puzzle.getContext(), strings[0], Toast.LENGTH_LONG).show();
			imagePuzzle.setBusy(listener.puzzle, false);
		}
		catch (Exception e) {
			imagePuzzle.setLocked(listener.puzzle, false);
			imagePuzzle.getListener(listener.puzzle).onLocked(false);
			if(imagePuzzle.getTimer(listener.puzzle) != null) {
				imagePuzzle.getTimer(listener.puzzle).cancel();
			}
			Toast.makeText(listener.puzzle.getContext(), ""+e.getMessage(), Toast.LENGTH_LONG).show();
			imagePuzzle.setBusy(listener.puzzle, false);
		}
	}
}
