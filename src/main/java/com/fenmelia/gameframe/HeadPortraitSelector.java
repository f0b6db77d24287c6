/*
 * Lets the user choose an avatar from the gallery, cropped to a square by the picker, or from the
 * camera, and writes it as a JPEG to one fixed file that SelectorOperationListener receives.
 * popupSelectorWindow shows the two-item menu; the host activity must forward onActivityResult to
 * handleSelectedResult, which matches the request codes used at launch. The activity and camera
 * Uri are static, so all instances share them and the last-constructed selector's activity is
 * used.
 */
package com.fenmelia.gameframe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class HeadPortraitSelector {
	/**
	 * Set before the camera launch and read back when its result arrives, since the camera writes
	 * to this file.
	 */
	private static Uri imgUri = null;
	/**
	 * Evaluated at class load; setImageSavePath only affects later getImageUri calls.
	 */
	private static String iPubPath = Environment
			.getExternalStorageDirectory() + "/com.fenmelia.cache";

	/**
	 * Both sources produce a 300-pixel square saved at JPEG quality 90.
	 */
	private static final int PICKED_ICON_PX = 300;
	private static final int CAMERA_ICON_PX = PICKED_ICON_PX;
	private static final int PICKED_COMPRESS = 90;
	private static final int CAMERA_COMPRESS = PICKED_COMPRESS;

	public static final int IMAGE_REQUEST_CODE = 32;
	public static final int CAMERA_REQUEST_CODE = 33;
	/**
	 * Not handled by handleSelectedResult, so it falls to the default branch and reports cancel.
	 */
	public static final int RESIZE_REQUEST_CODE = 34;

	private static Uri imageLibUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

	public interface SelectorOperationListener {
		public void onSelected(final String imgPath);

		public void onCancled();
	}

	protected SelectorOperationListener listener = null;
	protected static Activity activity = null;
	private PopupWindow popupWindow;
	private LinearLayout layout;
	private ListView listView;
	/**
	 * Order matters: position 0 opens the gallery and any other position opens the camera.
	 */
	private String[] title = { "从图库选取", "拍照" };

	public HeadPortraitSelector(Activity activity) {
		HeadPortraitSelector.activity = activity;
	}

	private static boolean isSdcardExisting() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/**
	 * Creates the directory if needed; every pick overwrites the same tmp_head.jpg.
	 */
	public static Uri getImageUri() {
		File dir = new File(iPubPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return Uri.fromFile(new File(iPubPath, "tmp_head.jpg"));
	}

	public static void setImageSavePath(String savePath) {
		iPubPath = savePath;
	}

	@SuppressLint("InlinedApi")
	public void selectPictureFromLibrarys() {
		if (isSdcardExisting()) {
			// These extras ask the picker for a 1:1 crop of 300 by 300 and return the bitmap in
			// the "data" extra.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", PICKED_ICON_PX);
			intent.putExtra("outputY", PICKED_ICON_PX);
			intent.putExtra("scale", true);
			intent.putExtra("noFaceDetection", true);
			intent.putExtra("return-data", true);
			activity.startActivityForResult(intent, IMAGE_REQUEST_CODE);
		} else {
			Toast.makeText(activity, "请插入sd卡", Toast.LENGTH_LONG).show();
		}
	}

	public void capturePictureWithCamera() {
        // Computed before the storage check, so the directory may be created even when the camera
        // is not launched.
        imgUri = getImageUri();
		if (isSdcardExisting()) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
			activity.startActivityForResult(intent, CAMERA_REQUEST_CODE);
		} else {
			Toast.makeText(activity, "请插入sd卡", Toast.LENGTH_LONG).show();
		}
	}

	public void handleSelectedResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case IMAGE_REQUEST_CODE: // 图片选定再剪切
			if (resultCode == Activity.RESULT_OK) {
				imgUri = getImageUri();
				try {
					// If the picker returns no "data" extra, b is null and compress throws; the
					// catch shows the save-failed toast.
					Bitmap b = data.getParcelableExtra("data");
					FileOutputStream out = new FileOutputStream(
							imgUri.getPath());
					try {
						b.compress(Bitmap.CompressFormat.JPEG, PICKED_COMPRESS,
								out);
					} finally {
						// Closes the stream even when compress throws.
						out.close();
					}
					if (listener != null) {
						listener.onSelected(imgUri.getPath());
					}

				} catch (Exception e) {
					Toast.makeText(activity, "图片保存失败！", Toast.LENGTH_LONG).show();
				}
			} else if (listener != null) {
				listener.onCancled();
			}
			break;
		case CAMERA_REQUEST_CODE: // 直接拍照剪切
			if (resultCode == Activity.RESULT_OK) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inDensity = DisplayMetrics.DENSITY_HIGH;
				options.inTargetDensity = DisplayMetrics.DENSITY_HIGH;
				// The first decode only reads the size, so a full-size photo is never loaded just
				// to measure it.
				options.inJustDecodeBounds = true;
				@SuppressWarnings("unused")
				Bitmap tb = BitmapFactory
						.decodeFile(imgUri.getPath(), options);
				int dwidth = options.outWidth;
				int dheight = options.outHeight;
				// The shorter side divided by 300, floored and at least 1. For 3264 by 2448,
				// sample is 8, giving about 408 by 306.
				int sample = (dwidth > dheight ? dheight : dwidth)
						/ CAMERA_ICON_PX;
				sample = sample < 1 ? 1 : sample;
				options.inJustDecodeBounds = false;// 结束判断是否能创建图片了。
				options.inSampleSize = sample;
				tb = BitmapFactory.decodeFile(imgUri.getPath(), options);
                int width = tb.getWidth();    
		        int height = tb.getHeight();  
		        // Center crop: with 408 by 306 the offsets are 54 and 3. The decoded image must be
		        // at least 300 on each side.
		        tb = Bitmap.createBitmap(tb,(width - CAMERA_ICON_PX) / 2, (height - CAMERA_ICON_PX) / 2, CAMERA_ICON_PX, CAMERA_ICON_PX);  
				FileOutputStream out;
				try {
					out = new FileOutputStream(imgUri.getPath());
					tb.compress(Bitmap.CompressFormat.JPEG, CAMERA_COMPRESS,
							out);
					out.close();
					if (listener != null) {
						listener.onSelected(imgUri.getPath());
					}

				} catch (IOException e) {
					Toast.makeText(activity, "图片保存失败！", Toast.LENGTH_LONG).show();
				}
			} else if (listener != null) {
				listener.onCancled();
			}
			break;
		// Any other request code reports cancel, so the host may forward every result here.
		default:
			if (listener != null) {
				listener.onCancled();
			}
			break;
		}
	}

	public void setSelectorOperationListener(SelectorOperationListener listener) {
		this.listener = listener;
	}

	public void popupSelectorWindow(int gravity, int dp) {
		layout = new LinearLayout(activity);
		listView = new ListView(activity);
		listView.setAdapter(new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_1, title));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {
					selectPictureFromLibrarys();
				} else {
					capturePictureWithCamera();
				}
				// Dismissed after the chosen action has started its activity.
				popupWindow.dismiss();
			}
		});
		layout.addView(listView);
		popupWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		// Converts dp to pixels, e.g. 20 dp at density 2.0 gives a y offset of 40.
		int offset = (int) (dp * activity.getResources().getDisplayMetrics().density);
		popupWindow.showAtLocation(activity.getWindow().getDecorView(), gravity, 0, offset);
	}

}
