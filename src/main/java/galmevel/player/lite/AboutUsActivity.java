/*
 * Shows the About screen: a title bar with the about label and a back button, and a WebView that
 * loads one fixed web page.
 */
package galmevel.player.lite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.BackClickListener;

public class AboutUsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.activity_about);
		
		//返回标题等
		TextView title =(TextView)findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText(R.string.label_setting_about);
		ImageView ivBack=(ImageView)findViewById(R.id.btn_back);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new BackClickListener(AboutUsActivity.this));
		
		WebView webView=(WebView)findViewById(R.id.webview);
		webView.loadUrl("http://cms.example/index.php/Guestbook/cnc");
	}
	
}
