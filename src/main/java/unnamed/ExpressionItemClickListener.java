/*
 * Item click handler that builds the tag text for the chosen index, wraps it in an image span and
 * inserts it into the chat input.
 */
package unnamed;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import galmevel.player.lite.ControllerActivity;

/**
 * Inserts the picked expression at the cursor: its img tag, drawn as the expression's icon.
 */
public final class ExpressionItemClickListener implements AdapterView.OnItemClickListener {
	final ControllerActivity activity;

	public ExpressionItemClickListener(ControllerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EditText input = ControllerActivity.getChatInput(activity);
		// For position 0 the inserted text is <img src="smile"/>.
		String tag = "<img src=\"" + ExpressionAdapter.NAMES[position] + "\"/>";
		SpannableString expression = new SpannableString(tag);
		// The span covers the whole tag, so the field shows one icon while its text still holds
		// the tag; EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the span.
		expression.setSpan(new ImageSpan(activity, ExpressionAdapter.ICONS[position]), 0, tag.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// getSelectionStart is -1 when the field has no cursor, and taking the max with 0 then
		// inserts at the start.
		input.getText().insert(Math.max(input.getSelectionStart(), 0), expression);
	}
}
