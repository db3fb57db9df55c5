/*
 * On a menu click, copies the body text shown in the licenses activity to the clipboard, labelled
 * with the license name, and shows a short toast. Both fields must be set first. Nothing is copied
 * when no clipboard service is available, but the click is always reported as handled.
 */
package net.renvezo.darkapps.core;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.MenuItem;
import android.widget.Toast;

import net.renvezo.darkapps.LicensesActivity;
import net.renvezo.darkapps.R;

public final class LicenseCopyListener implements MenuItem.OnMenuItemClickListener {

	public LicenseEntry license;
	public LicensesActivity activity;

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		final LicensesActivity activity = this.activity;
		final LicenseEntry license = this.license;
		final var clipboard = activity.getSystemService(ClipboardManager.class);
		if (clipboard != null) {
			clipboard.setPrimaryClip(ClipData.newPlainText(license.title, activity.bodyText.getText().toString()));
			Toast.makeText(activity, R.string.license_copied, Toast.LENGTH_SHORT).show();
		}
		return true;
	}
}
