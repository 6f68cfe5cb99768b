/*
 * Exercises ToastDialog through its setters and the views it shows, found by id. One test sets
 * title, title background, content and the three button texts, then clicks the positive, negative,
 * neutral and dismiss views in that order. It expects one shared listener to record each clicked
 * view's id in the same order. The other tests check that the neutral button and the button row
 * are shown as alternatives, and that the dismiss view takes the visibility it is given.
 */
package com.selvivik.ykgou;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToastDialogTest {
	private ToastDialog dialog;

	@Before
	public void setUp() {
		dialog = new ToastDialog(RuntimeEnvironment.getApplication(), true);
	}

	/**
	 * Every test calls show() before looking up views through this helper.
	 */
	private View view(int id) {
		return dialog.findViewById(id);
	}

	@Test
	public void showsTextsAndForwardsClicks() {
		List<Integer> clicked = new ArrayList<>();
		View.OnClickListener listener = v -> clicked.add(v.getId());
		dialog.setTitle("标题");
		// This is a color resource id, not a color value; the assertion below expects the title
		// layout's background to be a ColorDrawable resolved to Color.BLACK.
		dialog.setTitleBackground(android.R.color.black);
		dialog.setContent("内容");
		dialog.setPositiveText("好");
		dialog.setNegativeText("不");
		dialog.setNeutralText("知道了");
		dialog.setPositiveListener(listener);
		dialog.setNegativeListener(listener);
		dialog.setNeutralListener(listener);
		dialog.setDeleteViewListener(listener);
		dialog.show();

		assertEquals("标题", ((TextView) view(R.id.dialog_toast_title)).getText().toString());
		assertEquals(Color.BLACK, ((ColorDrawable) view(R.id.dialog_toast_title_layout).getBackground()).getColor());
		assertEquals("内容", ((TextView) view(R.id.dialog_toast_content)).getText().toString());
		assertEquals("好", ((Button) view(R.id.dialog_toast_positive)).getText().toString());
		assertEquals("不", ((Button) view(R.id.dialog_toast_negative)).getText().toString());
		assertEquals("知道了", ((Button) view(R.id.dialog_toast_neutral)).getText().toString());

		// The dismiss view is the one wired by setDeleteViewListener. Because all four setters
		// share one listener, the recorded list also proves the click order.
		int[] ids = { R.id.dialog_toast_positive, R.id.dialog_toast_negative, R.id.dialog_toast_neutral,
				R.id.dialog_toast_dismiss };
		for (int id : ids) {
			view(id).performClick();
		}
		assertEquals(List.of(ids[0], ids[1], ids[2], ids[3]), clicked);
	}

	@Test
	public void neutralButtonAndRowNeverShowTogether() {
		dialog.show();
		// VISIBLE shows the neutral button and sets the row to GONE. Any other value, here
		// INVISIBLE, gives the button GONE and the row VISIBLE, so the argument is not passed
		// through unchanged.
		dialog.setNeutralButtonVisibile(View.VISIBLE);
		assertEquals(View.VISIBLE, view(R.id.dialog_toast_neutral).getVisibility());
		assertEquals(View.GONE, view(R.id.dialog_toast_button_layout).getVisibility());

		dialog.setNeutralButtonVisibile(View.INVISIBLE);
		assertEquals(View.GONE, view(R.id.dialog_toast_neutral).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.dialog_toast_button_layout).getVisibility());
	}

	@Test
	public void deleteViewTakesTheGivenVisibility() {
		dialog.show();
		dialog.setDeleteViewVisibile(View.GONE);
		assertEquals(View.GONE, view(R.id.dialog_toast_dismiss).getVisibility());
	}
}
