/*
 * Replacement for the share kit's Photoshare activity, which no registry here serves: it hands the
 * image Uri it was started with to the system's share chooser, then finishes.
 */
package com.photo.sharekit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Photoshare extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_STREAM, getIntent().getData());
		startActivity(Intent.createChooser(share, "Share"));
		finish();
	}
}
