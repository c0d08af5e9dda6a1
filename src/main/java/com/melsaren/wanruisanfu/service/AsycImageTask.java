/*
 * Loads one remote image off the UI thread. The constructor makes a cache folder on external
 * storage. doInBackground passes the first URL parameter and that folder to
 * ContactService.getImage, and onPostExecute shows the returned file URI in the view.
 */
package com.melsaren.wanruisanfu.service;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;

public final class AsycImageTask extends AsyncTask<String, Integer, Uri>
{
	private File imageFile;
	private ImageView imageView;
	
	public AsycImageTask(ImageView view)
	{
		imageView = view;
		imageFile = new File(Environment.getExternalStorageDirectory(), "cache");
		if(!imageFile.exists())
		{
			imageFile.mkdir();
		}
	}

	@Override
	protected Uri doInBackground(String... params)
	{
		Uri uri = null;
		try
		{
			uri = ContactService.getImage(params[0], imageFile);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// A failed download yields null, which onPostExecute skips.
		return uri;
		
	}
	
	@Override
	protected void onPostExecute(Uri result)
	{
		if (result != null && imageView != null)
		{
			imageView.setImageURI(result);
		}
	}
}
