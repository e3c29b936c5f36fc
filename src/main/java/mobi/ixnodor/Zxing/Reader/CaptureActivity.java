/*
 * Scans barcodes from the live camera preview. The camera is opened in onResume and released in
 * onPause, while the surface callbacks track the preview holder. If the surface appears after the
 * camera has opened, surfaceCreated attaches it. Each preview frame is wrapped as a luminance
 * source over the full preview size and decoded by one shared MultiFormatReader. A frame without a
 * code is dropped to wait for the next. The first frame that decodes shows its text, plays the
 * beep and finishes with the text and the format name in the result Intent.
 */
package mobi.ixnodor.Zxing.Reader;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

import mobi.ixnodor.R;

/**
 * Barcode scan: decodes the camera's preview frames until one holds a barcode, beeps, and returns
 * RESULT_OK with SCAN_RESULT and SCAN_RESULT_FORMAT. Back returns RESULT_CANCELED.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private final MultiFormatReader reader = new MultiFormatReader();
	private Camera camera = null;
	private SurfaceHolder holder = null;
	private TextView txtResult = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxing_reader);
		txtResult = (TextView) findViewById(R.id.txtResult);
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// holder is still null here when onResume runs before surfaceCreated; surfaceCreated
			// then sets the display. Any failure to open or start the camera toasts and closes the
			// screen.
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "无法打开摄像头", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			// The callback is cleared before release, so no frame is delivered for a camera that
			// has already been freed.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The frame's leading width×height bytes are read as the luminance plane, with the crop
		// set to the whole frame and no mirroring.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		Result result;
		try {
			result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			return; // 这一帧没有条码，等下一帧
		} finally {
			// reset runs in finally for frames with and without a code, so no decoder state
			// carries into the next frame.
			reader.reset();
		}
		txtResult.setText(result.getText());
		MediaPlayer beep = MediaPlayer.create(this, R.raw.beep);
		// MediaPlayer.create returns null when the sound cannot be prepared; the scan then still
		// completes, only silently.
		if (beep != null) {
			beep.start();
		}
		Intent intent = new Intent();
		intent.putExtra("SCAN_RESULT", result.getText());
		intent.putExtra("SCAN_RESULT_FORMAT", result.getBarcodeFormat().toString());
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		holder = surfaceHolder;
		if (camera != null) {
			try {
				camera.setPreviewDisplay(holder);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		holder = null;
	}
}
