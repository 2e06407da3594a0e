package com.mirevan.flyerfloapp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.preference.PreferenceManager;

public class FFDummyGLView extends Activity {
	
	private static int defaultMaxTexture = 2048;
	
	protected int maxTexture = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		GLSurfaceView glview;
		
		// need to display a GLSurfaceView, to compute the max texture size
		glview = new GLSurfaceView(this);
		// The default is what gets stored if nothing replaces it before onStop. Because it is
		// nonzero, routing never sends the user back to this screen.
		this.maxTexture = defaultMaxTexture;
		glview.setRenderer(new GlViewportRenderer(this));
		setContentView(glview);		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		((FFApplication) this.getApplication()).enterActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		((FFApplication) this.getApplication()).leaveActivity(this);

		// persist the maxTextureSize to the app's shared preferences file
		//Create instance of shared prefs
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// commit() writes the value before routeToStartScreen reads it. If it were not stored
		// first, routing would choose this screen again.
		prefs.edit().putInt("PREF_KEY_MAX_TEXTURE", maxTexture).commit();

		// route to the launch screen
		((FFApplication) this.getApplication()).routeToStartScreen(this);
	}
}
