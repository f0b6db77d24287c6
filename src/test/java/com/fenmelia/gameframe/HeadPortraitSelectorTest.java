/*
 * Tests the head-portrait selector that GameFrame creates: a popup with two rows, gallery and
 * camera, each of which starts an activity for a result, and the answer that then reaches the
 * listener. Before each test, external storage is marked mounted and images are saved under a
 * temporary folder. The listener records, in order, each reported path or the word cancelled in
 * heard.
 */
package com.fenmelia.gameframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calvemex.chexuan.Launcher;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HeadPortraitSelectorTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Launcher launcher = Robolectric.setupActivity(Launcher.class);
	private final List<String> heard = new ArrayList<String>();

	@Before
	public void listen() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		HeadPortraitSelector.setImageSavePath(folder.getRoot().getPath());
		launcher.headPortraitSelector.setSelectorOperationListener(new HeadPortraitSelector.SelectorOperationListener() {
			public void onSelected(String imgPath) {
				heard.add(imgPath);
			}

			public void onCancled() {
				heard.add("cancelled");
			}
		});
	}

	/** opens the popup, picks a row and gives back the request that went out */
	private ShadowActivity.IntentForResult choose(int row) {
		launcher.headPortraitSelector.popupSelectorWindow(Gravity.BOTTOM, 10);
		PopupWindow popup = shadowOf(launcher.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) ((ViewGroup) popup.getContentView()).getChildAt(0);
		assertEquals(2, list.getCount());
		list.performItemClick(null, row, row);
		assertFalse(popup.isShowing());
		return shadowOf(launcher).getNextStartedActivityForResult();
	}

	@Test
	public void picksFromTheGallery() {
		ShadowActivity.IntentForResult request = choose(0);
		assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
		assertEquals(HeadPortraitSelector.IMAGE_REQUEST_CODE, request.requestCode);

		Bitmap picked = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		// The gallery answer carries the picked bitmap as the data extra; the selector saves it as
		// tmp_head.jpg in the save folder and reports that path.
		shadowOf(launcher).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("data", picked));
		File saved = new File(folder.getRoot(), "tmp_head.jpg");
		assertEquals(Arrays.asList(saved.getPath()), heard);
		assertEquals(300, BitmapFactory.decodeFile(saved.getPath()).getWidth());
	}

	@Test
	public void takesAPhoto() throws Exception {
		ShadowActivity.IntentForResult request = choose(1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
		// The camera request names an output file, and the test writes a 480x640 JPEG there as a
		// camera would.
		Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream photo = new FileOutputStream(output.getPath());
		Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
		photo.close();

		// A camera answer has no data; the file at the output path is expected to be rewritten at
		// 300x300 and that path reported.
		shadowOf(launcher).receiveResult(request.intent, Activity.RESULT_OK, null);
		assertEquals(Arrays.asList(output.getPath()), heard);
		Bitmap saved = BitmapFactory.decodeFile(output.getPath());
		assertEquals(300, saved.getWidth());
		assertEquals(300, saved.getHeight());
	}

	@Test
	public void cancelsWhenThePlayerBacksOut() {
		// A cancelled answer from either row reaches the listener as onCancled.
		shadowOf(launcher).receiveResult(choose(0).intent, Activity.RESULT_CANCELED, null);
		shadowOf(launcher).receiveResult(choose(1).intent, Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList("cancelled", "cancelled"), heard);
	}

	@Test
	public void asksForACardAndCancelsOtherAnswers() {
		// Without a mounted card, no request starts and a toast asks for one.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertNull(choose(0));
		assertEquals("请插入sd卡", ShadowToast.getTextOfLatestToast());

		// An answer with request code 10 and a pay_result extra, passed straight to
		// onActivityResult, is also heard as a cancel.
		launcher.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
		assertEquals(Arrays.asList("cancelled"), heard);
	}
}
