/*
 * Shows the terms text read from the app's assets and wires an accept button that carries the
 * on-start flag forward.
 */
package com.mirevan.flyerfloapp;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FFTosActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fftos);
		this.app = (FFApplication)this.getApplication();
		
		boolean isOnStart = this.getIntent().getBooleanExtra("INTENT_EXTRA_ISONSTART", false);
		
		AssetManager am = getAssets();
		
		try
		{
			InputStream tosStream;
			// Reads the bundled TandC.txt line by line and appends a newline character after each
			// line, so the text always ends with a newline.
			tosStream = am.open("TandC.txt");
			InputStreamReader  tosStreamReader = new InputStreamReader(tosStream);
			BufferedReader br = new BufferedReader(tosStreamReader);
			String line = null;
			StringBuilder tos = new StringBuilder();

			while((line = br.readLine()) != null)
			{
				tos.append(line);
				tos.append("\n");
			}
			br.close();
			

			
			TextView tocText = ((TextView)this.findViewById(R.id.toc_textView));

			tocText.setText(tos);
			
			View container = this.findViewById(R.id.tosContainer_layoutView);
			// Asks the container to re-measure now that the text view holds the full terms.
			container.requestLayout();
		}
		catch(IOException ioe)
		{
			
		}
		
		
		// Reached even when reading fails; the text view then keeps its layout content and the
		// accept button is still wired.
		Button accept = (Button)this.findViewById(R.id.accept_buttonView);
		
		// isOnStart from the launching intent is handed to the accept listener unchanged.
		accept.setOnClickListener(new TosAcceptListener(this, isOnStart));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_fftos, menu);
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// enterActivity and leaveActivity bracket each visible period, as in FFPostalCodeActivity.
		this.app.enterActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		this.app.leaveActivity(this);
	}
	
	protected FFApplication app;

}
