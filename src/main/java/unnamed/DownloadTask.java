/*
 * Runs one update download on a background thread and handles the outcome on the UI thread.
 * onPreExecute shows a progress dialog with a cancel button. doInBackground calls
 * UpdateManager.downloadAndInstall with a base file name and a URL. onPostExecute then shows a
 * failure alert, shows a prompt to allow non-market installs, or launches the package installer on
 * the downloaded file. Every step uses UpdateManager's static activity field.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import galmevel.player.lite.R;

final class DownloadTask extends AsyncTask {

    private String downloadedName;
    ProgressDialog progressDialog;
    final UpdateManager manager;

    private DownloadTask(UpdateManager updateManager) {
        manager = updateManager;
    }

    DownloadTask(UpdateManager updateManager, byte unused){
        this(updateManager);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // execute receives the String[] from startUpdate as the varargs array itself, so this cast
        // holds; args[0] is the base name and args[1] the URL.
        String[] args = (String[]) params;
        boolean succeeded = manager.downloadAndInstall(args[0], args[1]);
        // Kept for onPostExecute, which rebuilds the file path from this name.
        downloadedName = args[0];
        return succeeded;
    }

	@Override
    protected final void onCancelled() {
        super.onCancelled();
    }

	@Override
    protected final void onPostExecute(Object result) {
        Boolean succeeded = (Boolean) result;
        progressDialog.dismiss();
        // A failure after the user cancelled shows no alert and falls through to the else branch.
        if (!succeeded.booleanValue() && !manager.cancelled)
           	new AlertDialog.Builder(UpdateManager.activity)
           		.setTitle(UpdateManager.activity.getString(R.string.download_failed))
        		.setMessage(UpdateManager.activity.getString(R.string.download_failed_cause))
        		.setPositiveButton(UpdateManager.activity.getString(R.string.ok),
        				new DismissListener(this))
				.setCancelable(false)
				.create().show();
        else {
        	int permitNonMarket = 0;
        	try {
        		// If the setting is missing, the exception is swallowed and the value stays 0,
        		// which is treated as not permitted.
        		permitNonMarket = android.provider.Settings.Secure.getInt(
        			UpdateManager.activity.getContentResolver(), android.provider.Settings.Secure.INSTALL_NON_MARKET_APPS);
        	} catch (Settings.SettingNotFoundException e) {}

        	Log.e("UpdateManager", (new StringBuilder("permmit nonmarket ")).append(permitNonMarket).toString());
        	// While non-market installs are off, the user gets the settings prompt instead of the
        	// installer, even after a successful download.
        	if (UpdateManager.activity != null && !UpdateManager.activity.isFinishing()
        		&& permitNonMarket == 0) {
           		new AlertDialog.Builder(UpdateManager.activity)
					.setMessage(UpdateManager.activity.getString(R.string.update_message))
					.setCancelable(false)
					.setNegativeButton(UpdateManager.activity.getString(R.string.exit),
							new ExitListener(this))
					.setPositiveButton(UpdateManager.activity.getString(R.string.ok),
							new OpenSettingsListener(this))
					.create().show();
            } else if (succeeded.booleanValue() && downloadedName != null) {
            	String name = downloadedName;
            	if (name != null) {
                	Intent intent = new Intent();
                    String apkfile = (new StringBuilder("file://")).append(
                    		UpdateManager.activity.getFilesDir().getAbsolutePath()).append("/").append(name).append(".apk").
                    		toString();
                    Log.i("UpdateManager", (new StringBuilder("installFile: ")).append(apkfile).toString());
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(apkfile), "application/vnd.android.package-archive");
                    if (UpdateManager.activity != null)
                    	UpdateManager.activity.startActivity(intent);
                    // The activity finishes only when the base name equals its package name.
                    if (name.equals(UpdateManager.activity.getPackageName())) {
                 		if (UpdateManager.activity != null)
                 			UpdateManager.activity.finish();
                 	}
                }
          	}
        	// Clears downloading so that startUpdate accepts another link.
        	manager.downloading = false;
        }
    }

	@Override
    protected final void onPreExecute() {
		progressDialog = new ProgressDialog(UpdateManager.activity);
		String cancel = UpdateManager.activity.getString(R.string.cancel);
		String msg = UpdateManager.activity.getString(R.string.downloading);
		progressDialog.setButton(cancel, new CancelDownloadListener(this));
		progressDialog.setMessage(msg);
		// The dialog cannot be cancelled, so the cancel button with CancelDownloadListener is the
		// only way to stop the download from it.
		progressDialog.setCancelable(false);
		progressDialog.show();
        super.onPreExecute();
    }
}
